package app.donnees.api

import kotlinx.serialization.Serializable

/** Limites d'images de l'assistant. */
@Serializable
data class ImagesAssistant(val max: Int = 0, val poids: Long? = null)
