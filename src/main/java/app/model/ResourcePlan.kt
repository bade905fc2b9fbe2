package app.model

import java.time.LocalDate

/**
 * Un plan de projet : statut, heures restantes et faites, rythme apparent et, selon les cas, date
 * d'atterrissage, fenêtre, écart en jours, effort pour tenir, valeur de l'heure et détail par agent.
 */
data class ResourcePlan(
    val status: String,
    val remainingHours: Double,
    val doneHours: Double,
    val withoutDuration: Int,
    val usualDuration: Int,
    val paceHours: Double?,
    val source: String?,
    val sharedProjects: Int?,
    val landingDate: LocalDate?,
    val window: DateWindow?,
    val slowed: Boolean,
    val gapDays: Int?,
    val toHold: WeeklyHours?,
    val hourlyValue: Long?,
    val agents: AgentSummary?,
) {
    /**
     * Prints every field, including nulls, with French labels.
     */
    override fun toString(): String =
        "Plan(statut=$status, restantHeures=$remainingHours, faitHeures=$doneHours, sansDuree=$withoutDuration" +
            ", dureeHabituelle=$usualDuration, rythmeHeures=$paceHours, source=$source, projetsPartages=$sharedProjects" +
            ", atterrissage=$landingDate, fenetre=$window, ralenti=$slowed, ecartJours=$gapDays, pourTenir=$toHold" +
            ", valeurHeure=$hourlyValue, agents=$agents)"
}
