package app.model

/** Vue agrégée sur la flotte : frise globale + ce qui est à venir. */
data class RoadmapFleet(
    val frise: Timeline?,
    val aVenir: List<RoadmapHit>,
) {
    /**
     * Labels are French and differ from the property names.
     */
    override fun toString(): String = "RoadmapFlotte(frise=$frise, aVenir=$aVenir)"
}
