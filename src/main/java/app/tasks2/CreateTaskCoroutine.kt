/*
 * Variant 0 posts a copy of the given task as a new task and offers to open it. Any other variant
 * deletes the current task, announces the deletion with an undo, and closes the sheet. Both
 * variants refresh the container after the server call, and each turns failures into error
 * messages.
 */
package app.tasks2

import androidx.lifecycle.viewModelScope
import app.donnees.api.Tache
import app.donnees.api.TacheCreee
import kotlinx.coroutines.launch
import app.model.AccessMessages
import app.tasks.toError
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
                    // The id of the new task is read from the TacheCreee response and captured for
                    // the open action.
                    val t = viewModel.api.sendRequest("POST", "/api/taches", AccessMessages.toTaskMap(task), TacheCreee.serializer(), true).tache
                    viewModel.container.restartRefresh()
                    viewModel.showMessage(
                        ResourceMessage(R.string.detail_copiee),
                        ResourceMessage(R.string.detail_ouvrir),
                        { viewModel.eventState.tryEmit(OpenTask(t.id)) },
                    )
                } catch (e: Exception) {
                    viewModel.showMessage(toError(e), null, null)
                }
            }
            else -> {
                try {
                    viewModel.api.deleteTask(viewModel.taskId)
                    viewModel.container.restartRefresh()
                    // The title is cut to 36 characters for the message. The undo runs
                    // PatchTaskCoroutine variant 1, which restores the task from trash, and it is
                    // launched in container.scope rather than in this view model's scope.
                    viewModel.eventState.tryEmit(
                        Message(listOf(ResourceMessage(R.string.tache_supprimee, listOf(task.titre.take(36)))), ResourceMessage(R.string.annuler),
                        ) { viewModel.container.scope.launch { PatchTaskCoroutine(viewModel, 1).invoke() } }
                    )
                    // The sheet of a deleted task closes.
                    viewModel.eventState.tryEmit(Supprimee)
                } catch (e: Exception) {
                    // The list is refreshed even on failure. Unlike variant 0, the error is
                    // emitted straight to eventState.
                    viewModel.container.restartRefresh()
                    viewModel.eventState.tryEmit(Message(listOf(toError(e)), null, null))
                }
            }
        }
    }
}
