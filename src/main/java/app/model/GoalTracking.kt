package app.model

/** Bilan d'un objectif : [share] atteinte, [days], [remaining], [perWeek] et [reached]. */
data class GoalTracking(
    val share: Double?,
    val days: Int?,
    val remaining: Double?,
    val perWeek: Double?,
    val reached: Boolean,
) {
    /**
     * Labels are French and differ from the property names.
     */
    override fun toString(): String =
        "SuiviObjectif(part=$share, jours=$days, reste=$remaining, parSemaine=$perWeek, atteint=$reached)"
}
