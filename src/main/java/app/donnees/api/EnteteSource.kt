package app.donnees.api

import kotlinx.serialization.Serializable

// Un en-tête d'origine : nom et valeur.
@Serializable
data class EnteteSource(
    val nom: String? = null,
    val valeur: String? = null
)
