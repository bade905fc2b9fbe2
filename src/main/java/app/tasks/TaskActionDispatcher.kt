/*
 * Acts as a no-argument callback that turns a task and an action kind into work on the controller.
 * Kinds 0 to 3 launch a TaskUpdateCoroutine with the same kind in the controller's scope. Kinds 4
 * and 6 call toggleDone directly. Kind 5, and any other value, perform a haptic and launch a
 * TaskCompletionFlow, with mode 1 and 0 respectively.
 */
package app.tasks

import app.donnees.api.Tache
import kotlinx.coroutines.launch

internal class TaskActionDispatcher(
    private val viewModel: TaskController,
    private val task: Tache, private val kind: Int
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {
                viewModel.portee.launch(block = TaskUpdateCoroutine(viewModel, task, 0))
            }

            1 -> {
                viewModel.portee.launch(block = TaskUpdateCoroutine(viewModel, task, 1))
            }

            2 -> {
                viewModel.portee.launch(block = TaskUpdateCoroutine(viewModel, task, 2))
            }

            3 -> {
                viewModel.portee.launch(block = TaskUpdateCoroutine(viewModel, task, 3))
            }

            4 -> {
                viewModel.toggleDone(task)
            }

            5 -> {
                viewModel.haptique.perform(17)
                // The status is cleared synchronously, before the completion coroutine is
                // launched.
                viewModel.onStatusChanged(task.id, null)

                viewModel.portee.launch(block = TaskCompletionFlow(viewModel, task, 1))
            }

            6 -> {
                viewModel.toggleDone(task)
            }

            else -> {
                viewModel.haptique.perform(21)

                viewModel.portee.launch(block = TaskCompletionFlow(viewModel, task, 0))
            }
        }
    }
}
