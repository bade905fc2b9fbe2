package app.donnees.api

import kotlinx.serialization.Serializable

/**
 * État de la voix de l'assistant : si elle est branchée, quel modèle, combien il en reste
 * et la garde associée.
 */
@Serializable
data class VoixAssistant(
    val branchee: Boolean = false,
    val modele: String? = null,
    val restants: Int? = null,
    val garde: GardeVoix? = null,
    val raison: String? = null,
)
