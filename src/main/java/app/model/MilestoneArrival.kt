package app.model

import java.time.LocalDate

/** Arrival of a milestone: its day, the gap and the tone to show it with. */
data class MilestoneArrival(
    val day: LocalDate,
    val gap: Int?,
    val tone: ArrivalTone,
) {
    /**
     * Labels are French, matching the other model types.
     */
    override fun toString(): String = "ArriveeJalon(jour=$day, ecart=$gap, ton=$tone)"
}
