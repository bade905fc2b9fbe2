/*
 * Applies a two-string edit chosen by kind: recurrence from both strings, a new label that is then
 * attached through a kind-4 TaskDateCallback, or, for any other kind, a title change.
 */
package app.tasks

import kotlinx.coroutines.launch
import si.velmelio.app.donnees.api.Tache

class TaskEditActions(val viewModel: ProjectSaver, val task: Tache, val kind: Int) : (String, String) -> Unit {
    override fun invoke(first: String, second: String) {
        when (kind) {
            0 -> viewModel.scope.launch { viewModel.saveRecurrence(task, first, second) }
            1 -> {
                // The new label is attached to the task once it has been created.
                val onCreated = TaskDateCallback(viewModel, task, 4)
                viewModel.scope.launch { viewModel.createLabel(first, second, onCreated) }
            }
            else -> {
                val trimmed = first.trim()
                // Only first is used; e.g. '  Plan ' saves 'Plan' unless that is already the
                // title, and blank input is ignored.
                if (trimmed.isNotEmpty() && trimmed != task.titre) viewModel.scope.launch { viewModel.saveTitle(task, trimmed) }
            }
        }
    }
}
