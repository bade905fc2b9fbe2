/*
 * Holds a day, an ArrivalTone and an optional integer ecart.
 */
package app.model

import java.time.LocalDate

data class Arrivee(
    val jour: LocalDate,
    val ton: ArrivalTone,
    val ecart: Int?,
)
