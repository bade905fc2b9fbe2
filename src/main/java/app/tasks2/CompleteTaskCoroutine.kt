package app.tasks2

import app.actions.LambdaAction
import app.donnees.api.Tache
import app.model.DateText
import app.model.FormatUtils
import app.tasks.ErrorMessages
import app.tasks.ResourceMessage
import kotlinx.coroutines.sync.withLock
import si.velmelio.app.R

/**
 * Toggles done or reopened while holding syncMutex, so toggles on the same view model never
 * overlap.
 */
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
                val bascule = if (isDone) viewModel.json.reopenTask(viewModel.taskId)
                else viewModel.json.completeTask(viewModel.taskId)
                // The task is replaced with the server's copy, and taskSnapshot is kept only for
                // rollback.
                viewModel.setTask(bascule.tache)
                viewModel.container.changes.notifyChanged()
                // Only a completion offers an undo action. The message names the next due day when
                // the next occurrence has an echeance that parses, and otherwise shows the plain
                // done text.
                if (!isDone) {
                    val date = DateText.parseDate(bascule.suivante?.echeance)
                    val next = date?.let { DateText.relativeDay(it, FormatUtils.today()) }
                    viewModel.showMessage(
                        next?.let { ResourceMessage(R.string.fait_prochaine, listOf(it)) }
                            ?: ResourceMessage(R.string.fait_toast),
                        ResourceMessage(R.string.annuler),
                        LambdaAction(viewModel, bascule, taskSnapshot, 27),
                    )
                }
            } catch (e: Exception) {
                // On failure the task goes back to the snapshot taken before the toggle.
                viewModel.setTask(taskSnapshot)
                viewModel.showMessage(ErrorMessages.toError(e), null, null)
            }
        }
        // Runs even after a failure, because the catch block lets execution continue.
        onFinished?.invoke()
    }
}
