package app.donnees.api

import kotlinx.serialization.Serializable

/** Possibilités du connecteur. */
@Serializable
data class Connecteur(
    val disponible: Boolean = false,
    val adresse: String? = null,
    val raison: String? = null,
    val etapes: List<String> = emptyList(),
    val mention: String? = null,
)
