/*
 * Holds the task screen's state as one immutable value that loaders replace through copy; toString
 * prints French field labels.
 */
package app.tasks2

import app.donnees.api.Tache
import app.tasks.ConnectionInfo

// Screen state of the task being viewed.
data class TaskState(
    val task: Tache?,
    val loading: Boolean,
    val notFound: Boolean,
    val error: ConnectionInfo?,
    val saved: Boolean,
) {
    override fun toString(): String =
        "EtatTache(tache=$task, chargement=$loading, introuvable=$notFound, erreur=$error, enregistre=$saved)"
}
