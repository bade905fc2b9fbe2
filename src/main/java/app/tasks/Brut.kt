package app.tasks

/** Texte brut. */
internal data class Brut(val texte: String) : Corbeille
