package app.donnees.api

import kotlinx.serialization.Serializable

// Fiche renvoyée après un dépôt de fichier.
@Serializable
data class FichierDepose(
    val id: String,
    val type: String? = null,
    val taille: Long? = null
)
