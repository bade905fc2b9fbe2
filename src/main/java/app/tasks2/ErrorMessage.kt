package app.tasks2

import app.tasks.ConnectionInfo

/** The states of an editor. */
interface EditorState

/**
 * Editor state carrying the error to display.
 */
data class Erreur(val texte: ConnectionInfo) : EditorState
