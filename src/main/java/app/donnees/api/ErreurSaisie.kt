package app.donnees.api

import kotlinx.serialization.Serializable

/** Erreur renvoyée par le serveur. */
@Serializable
data class ErreurSaisie(
    val code: String? = null,
    val jeton: String? = null,
    val erreur: String? = null
)
