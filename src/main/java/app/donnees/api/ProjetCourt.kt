package app.donnees.api

import kotlinx.serialization.Serializable

/**
 * Vue courte d'un projet.
 */
@Serializable
data class ProjetCourt(
    val id: String,
    val nom: String = "",
    val etat: String? = null,
)
