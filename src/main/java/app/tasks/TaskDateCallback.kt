/*
 * Routes one untyped value to the ProjectSaver save call chosen by kind and launches it on the
 * saver's scope. Kinds 0 and 1 take dates, 2 takes an assignee id, and 3 or any other kind takes a
 * label.
 */
package app.tasks

import kotlinx.coroutines.launch
import si.velmelio.app.R
import si.velmelio.app.donnees.api.Tache
import java.time.LocalDate

class TaskDateCallback(val viewModel: ProjectSaver, val task: Tache, val kind: Int) : (Any?) -> Unit {
    override fun invoke(v: Any?) {
        when (kind) {
            0 -> {
                val date = v as LocalDate?
                viewModel.scope.launch { viewModel.saveDueDate(task, date) }
            }
            1 -> {
                val date = v as LocalDate?
                viewModel.scope.launch { viewModel.saveStartDate(task, date) }
            }
            2 -> {
                val pseudo = v as String?
                val group = viewModel.session.workspaces.current.value ?: return
                val project = group.team ?: return
                // Your own id maps to the 'you' string; any other value, null included, goes
                // through displayName.
                val newName = if (pseudo == project.myId) viewModel.text(R.string.action_vous) else project.displayName(pseudo)
                // Choosing the current assignee again only shows a message, the 'already free' one
                // when both are null.
                if (task.assignee == pseudo) {
                    viewModel.messages.show(
                        if (pseudo == null) viewModel.text(R.string.action_deja_libre) else viewModel.text(R.string.action_deja_a, newName),
                        null,
                        null
                    )
                } else {
                    viewModel.scope.launch { viewModel.saveAssignee(task, pseudo, project, newName) }
                }
            }
            3 -> {
                val label = v as String?
                viewModel.scope.launch { viewModel.saveLabel(task, label) }
            }
            else -> {
                // Reached as the onCreated callback of TaskEditActions; unlike kind 3, this cast
                // rejects null.
                val id = v as String
                viewModel.scope.launch { viewModel.saveLabel(task, id) }
            }
        }
    }
}
