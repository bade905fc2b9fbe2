package app.donnees.api

import kotlinx.serialization.Serializable

/** Un jeton d'accès personnel : son identifiant et sa date de création. */
@Serializable
data class JetonPersonnel(
    val id: String,
    val cree: String? = null,
)
