/*
 * Serializable holder of a total count, a 30-day default retenuJours and ElementCorbeille entries.
 */
package app.donnees.api

import kotlinx.serialization.Serializable

@Serializable
data class Corbeille(
    val total: Int = 0,
    val retenuJours: Int = 30,
    val elements: List<ElementCorbeille> = emptyList(),
)
