package app.tasks

import app.donnees.api.EtatComplet
import app.donnees.api.Tache

/**
 * State transform that swaps in this task wherever the id matches; the list's order and length
 * never change, and an absent id leaves the state as is.
 */
class ListItemUpdater(
    private val item: Tache,
) : (EtatComplet) -> EtatComplet {
    // Replaces the task with the same id by the updated one
    override fun invoke(current: EtatComplet): EtatComplet = current.copy(
        taches = current.taches.map { if (it.id == item.id) item else it },
    )
}
