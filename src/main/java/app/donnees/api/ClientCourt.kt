package app.donnees.api

import kotlinx.serialization.Serializable

// Référence courte d'un client.
@Serializable
data class ClientCourt(
    val id: String? = null,
    val nom: String? = null,
    val entreprise: String? = null
)
