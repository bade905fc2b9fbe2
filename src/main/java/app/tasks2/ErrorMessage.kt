/*
 * Wraps a ConnectionInfo as an editor state that carries error text.
 */
package app.tasks2

import app.tasks.ConnectionInfo

data class Erreur(val texte: ConnectionInfo) : EditorState
