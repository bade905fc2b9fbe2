package app.model

/** Bandeau : ton, texte, mise en gras et suite optionnelle. */
data class Bandeau(val ton: String, val texte: String, val gras: Boolean = false, val suite: String? = null)
