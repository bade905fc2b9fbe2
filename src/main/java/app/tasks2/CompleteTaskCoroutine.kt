/*
 * Toggles the task between done and reopened on the server while holding syncMutex. After a
 * completion it shows a toast with an undo that runs StatusUpdateCoroutine, using the returned
 * Bascule and the snapshot taken before the toggle. On any exception the snapshot is put back and
 * an error is shown.
 */
package app.tasks2

import app.donnees.api.Tache
import app.model.DateLabels
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.tasks.toError
import app.tasks.ResourceMessage
import kotlinx.coroutines.sync.withLock
import si.velmelio.app.R

internal class CompleteTaskCoroutine(
    private val parentViewModel: TaskViewModel,
    private val onFinished: (suspend () -> Unit)?,
    private val isDone: Boolean,
    private val taskSnapshot: Tache,
) {
    suspend operator fun invoke() {
        val viewModel = parentViewModel
        viewModel.syncMutex.withLock {
            try {
                // isDone is the state before the toggle: true reopens the task and false completes
                // it.
                val bascule = if (isDone) viewModel.api.reopenTask(viewModel.taskId)
                else viewModel.api.completeTask(viewModel.taskId)
                viewModel.setTask(bascule.tache)
                viewModel.container.restartRefresh()
                if (!isDone) {
                    // If the server returns a next occurrence, its due date becomes a relative-day
                    // label in the toast. Without one, or when the date does not parse, the plain
                    // done toast is used.
                    val date = DateLabels.parseDate(bascule.suivante?.echeance)
                    val next = date?.let { DateLabels.relativeDay(it, DateLabels.today()) }
                    viewModel.showMessage(
                        next?.let { ResourceMessage(R.string.fait_prochaine, listOf(it)) }
                            ?: ResourceMessage(R.string.fait_toast),
                        ResourceMessage(R.string.annuler),
                        { viewModel.viewModelScope.launch { StatusUpdateCoroutine(viewModel, bascule, taskSnapshot)() } },
                    )
                }
            } catch (e: Exception) {
                // Puts back the task as it was before the toggle, so the view stops showing the
                // failed change.
                viewModel.setTask(taskSnapshot)
                viewModel.showMessage(toError(e), null, null)
            }
        }
        // Runs after the lock is released, on success and on failure alike.
        onFinished?.invoke()
    }
}
