package app.donnees.api

import kotlinx.serialization.Serializable

/** Paramètres d'écoute vocale. */
@Serializable
data class EcouteVoix(
    val adresse: String,
    val frequence: Int = 16000,
    val calme: Int? = null,
    val suite: Int? = null,
)
