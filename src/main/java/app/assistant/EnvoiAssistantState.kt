package app.assistant

/** Issue d'un envoi de l'assistant : motif de refus éventuel, fin ou annulation. */
data class IssueEnvoiAssistant(
    val refus: String?,
    val fini: Boolean,
    val annule: Boolean,
)
