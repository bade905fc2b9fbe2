/*
 * Carries an optional task, an optional attribueeA string and a focusRetire flag.
 */
package app.tasks

import app.donnees.api.Tache

data class ReponseModification(val tache: Tache?, val attribueeA: String?, val focusRetire: Boolean)
