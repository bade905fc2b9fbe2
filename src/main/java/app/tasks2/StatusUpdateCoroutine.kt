/*
 * Undoes a completion. It deletes the next occurrence from the Bascule, reopens the task, and
 * restores its earlier status when that was not "a_faire".
 */
package app.tasks2

import app.donnees.api.Bascule
import app.donnees.api.Tache
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

internal class StatusUpdateCoroutine(
    private val viewModel: TaskViewModel,
    private val bascule: Bascule,
    private val task: Tache,
) {
    suspend operator fun invoke() {
        // The first failing step silently skips the rest, but both refreshes still run.
        runCatching {
            bascule.suivante?.let { viewModel.api.deleteTask(it.id) }
            viewModel.api.reopenTask(viewModel.taskId)
            if (task.statut != "a_faire")
                viewModel.api.updateTask(viewModel.taskId, JsonObject(mapOf("statut" to JsonPrimitive(task.statut))))
        }
        viewModel.container.restartRefresh()
        viewModel.refresh()
    }
}
