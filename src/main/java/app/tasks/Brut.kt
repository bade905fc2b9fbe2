package app.tasks

/** Texte brut. */
data class RawText(val texte: String) : ConnectionInfo
