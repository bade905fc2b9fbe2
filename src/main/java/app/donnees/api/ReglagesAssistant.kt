package app.donnees.api

import kotlinx.serialization.Serializable

// Réglages de l'assistant. voix/patience/modele/profil à null par défaut,
// langue par défaut 'fr'.
@Serializable
data class ReglagesAssistant(
    val voix: String? = null,
    val langue: String = "fr",
    val patience: String? = null,
    val modele: String? = null,
    val profil: String? = null,
)
