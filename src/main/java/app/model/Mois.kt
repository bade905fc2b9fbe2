package app.model

/** Un mois : sa position et son nom. */
data class Mois(val x: Double, val nom: String)
