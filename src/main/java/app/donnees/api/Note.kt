/*
 * A FluxEvent carrying a text and an optional code.
 */
package app.donnees.api

data class Note(
    val code: String?,
    val texte: String,
) : FluxEvent
