/*
 * Declares the kinds of dialog the task sheet can show, the events the sheet receives, and the
 * states of a task's history as the sheet displays it.
 */
package app.tasks2

import app.donnees.api.LigneJournal

/** The dialog that the task sheet shows, at most one at a time. */
enum class DetailDialog {
    /**
     * Enum order follows this declaration, so any use of ordinal or values() depends on it.
     */
    ECHEANCE, HEURE, PAS_AVANT, RAPPEL_JOUR, RAPPEL_HEURE, DUREE, REPETITION, JOURS, STATUT, PRIORITE,
    PROJET, JALON, VISIBILITE, RESPONSABLE, AGENT, ATTENTE, BLOCAGE, LIVRABLE, LIVRABLE_VALEUR,
}

/** What the task sheet is told: a message, a task to open, or that its task is gone. */
sealed interface TaskEvent

/** The task was deleted: the sheet closes. */
data object Supprimee : TaskEvent

/** The task's history as the sheet shows it ([Erreur] when it can't be loaded). */
sealed interface JournalContent {
    /**
     * No history lines to show.
     */
    data object Empty : JournalContent
    /**
     * Equality compares the list contents and the flag. Nothing here sets truncated; it travels
     * with the lines as given.
     */
    data class Lines(val lines: List<LigneJournal>, val truncated: Boolean) : JournalContent
}

/** The name ErrorMessage.kt gives the history's states. */
typealias EditorState = JournalContent
