/*
 * Serializable set of four strings, where any absent field takes the default declared beside it.
 */
package app.donnees.api

import kotlinx.serialization.Serializable

@Serializable
data class RelanceVoix(
    val genre: String = "ecoute",
    val texte: String = "",
    val type: String = "audio/mpeg",
    val audio: String = "",
)
