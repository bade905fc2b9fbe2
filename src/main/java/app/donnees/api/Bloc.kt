/*
 * Serializable content block with a required type string, optional text fields and a reading flag
 * defaulting to false.
 */
package app.donnees.api

import kotlinx.serialization.Serializable

@Serializable
data class Bloc(
    val type: String,
    val texte: String? = null,
    val titre: String? = null,
    val nom: String? = null,
    val etat: String? = null,
    val phrase: String? = null,
    val code: String? = null,
    val lecture: Boolean = false,
    val id: String? = null,
)
