/*
 * Serializable person record; only id and nom must be supplied, others default.
 */
package app.donnees.api

import kotlinx.serialization.Serializable

@Serializable
data class Personne(
    val id: String,
    val nom: String,
    val initiale: String? = null,
    val parti: Boolean = false,
    val limite: Boolean = false
) {
    companion object
}
