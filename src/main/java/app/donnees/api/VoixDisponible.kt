/*
 * Serializable record in which only id is required; the seven other properties take their defaults
 * when absent from the input.
 */
package app.donnees.api

import kotlinx.serialization.Serializable

@Serializable
data class VoixDisponible(
    val id: String,
    val nom: String = "",
    val categorie: String? = null,
    val genre: String? = null,
    val age: String? = null,
    val accent: String? = null,
    val langues: List<String> = emptyList(),
    val apercu: String? = null,
)
