package app.donnees.api

import kotlinx.serialization.Serializable

/**
 * Jeton créé.
 */
@Serializable
data class JetonCree(
    val jeton: String,
    val id: String,
    val cree: String? = null,
)
