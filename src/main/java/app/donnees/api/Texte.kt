package app.donnees.api

/** Un événement du flux qui porte du texte. */
data class Texte(
    val texte: String,
) : FluxEvent
