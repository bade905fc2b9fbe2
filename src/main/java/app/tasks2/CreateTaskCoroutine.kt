package app.tasks2

import app.donnees.api.Tache
import app.model.AccessMessages
import app.tasks.ErrorMessages
import app.tasks.ResourceMessage
import si.velmelio.app.R

internal class CreateTaskCoroutine(
    private val viewModel: TaskViewModel,
    private val task: Tache,
    private val variant: Int,
) {
    suspend operator fun invoke() {
        when (variant) {
            0 -> {
                try {
                    // Variant 0 copies the task to a new server task. The returned task t is what
                    // the "open" action uses, not the source task.
                    val t = viewModel.json.sendRequest("POST", "/api/taches", AccessMessages.toJson(task), Tache.serializer(), true)
                    viewModel.container.changes.notifyChanged()
                    viewModel.container.reload()
                    viewModel.showMessage(
                        ResourceMessage(R.string.detail_copiee),
                        ResourceMessage(R.string.detail_ouvrir),
                        OpenTaskAction(viewModel, t),
                    )
                } catch (e: Exception) {
                    viewModel.showMessage(ErrorMessages.toError(e), null, null)
                }
            }
            else -> {
                try {
                    // Any other variant deletes the current task and offers undo. Delete failures
                    // reload the container so the list matches the server.
                    viewModel.json.deleteTask(viewModel.taskId)
                    viewModel.container.changes.notifyChanged()
                    viewModel.eventState.q(
                        Message(listOf(ResourceMessage(R.string.tache_supprimee, listOf(task.titre.take(36)))), ResourceMessage(R.string.annuler),
                            Adresse(viewModel, 6)
                        )
                    )
                } catch (e: Exception) {
                    viewModel.container.reload()
                    viewModel.eventState.q(Message(listOf(ErrorMessages.toError(e)), null, null))
                }
            }
        }
    }
}
