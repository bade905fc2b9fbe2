package app.model

/**
 * Bilan d'un suivi par jalons : [total], [done] faits, [open] encore ouverts et [plan], facultatif.
 */
data class MilestoneTracking(
    val total: Int,
    val done: Int,
    val open: Int,
    val plan: ResourcePlan?,
) {
    /**
     * Labels are French and differ from the property names.
     */
    override fun toString(): String = "SuiviJalon(total=$total, faites=$done, ouvertes=$open, plan=$plan)"
}
