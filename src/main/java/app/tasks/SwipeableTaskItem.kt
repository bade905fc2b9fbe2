/*
 * Bundles a task with its date, assignees, title, handler, check callback and three display flags,
 * and draws them as one TaskCard.
 */
package app.tasks

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import si.velmelio.app.donnees.api.Tache
import java.time.LocalDate

/** Content shown inside the swipe-to-dismiss box of a task. */
class SwipeableTaskItem(
    val task: Tache,
    val date: LocalDate,
    val assignees: List<*>,
    val title: String,
    val state: TaskCardHandler,
    val onCheck: (Tache) -> Unit,
    val isDone: Boolean,
    val isOverdue: Boolean,
    val isSelected: Boolean,
) {
    @Composable
    fun RowScope.Content() {
        // Arguments are positional, so their order must match TaskCard's parameters.
        TaskCard(task, date, assignees, title, state, onCheck, isDone, isOverdue, isSelected)
    }
}
