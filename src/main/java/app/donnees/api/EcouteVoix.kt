package app.donnees.api

/** Paramètres d'écoute vocale. */
@d8.e_2
data class EcouteVoix(
    val adresse: String,
    val frequence: Int = 16000,
    val calme: Int? = null,
    val suite: Int? = null,
)
