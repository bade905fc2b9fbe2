package app.donnees.api

import kotlinx.serialization.Serializable

/**
 * Missing fields fall back to every 1 "semaine" with no specific days.
 */
@Serializable
data class Recurrence(
    /** Fréquence. */
    val n: Int = 1,
    /** Unité de répétition. */
    val unite: String = "semaine",
    /** Jours concernés, si pertinents. */
    val jours: List<Int>? = null,
)
