package app.donnees.api

import kotlinx.serialization.Serializable

/** Réponse à un battement : continuer ou non, avec raison et reste éventuels. */
@Serializable
data class Battement(
    val continuer: Boolean = true,
    val raison: String? = null,
    val reste: Int? = null,
)
