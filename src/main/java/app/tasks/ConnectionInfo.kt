package app.tasks

/** Un message à montrer : une ressource texte ([ResourceMessage]) ou un texte brut ([RawText]). */
sealed interface ConnectionInfo
