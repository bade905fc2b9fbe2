package app.tasks

import app.core.DateUtils
import app.model.FormatUtils
import kotlinx.coroutines.launch
import si.velmelio.app.donnees.api.Tache

class TaskActionCallback(val viewModel: ProjectSaver, val task: Tache, val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                // Cycles through the priorities, back to none after the highest.
                val order = listOf<String?>(null, "basse", "moyenne", "haute")
                // An unknown priority counts as index 0 (none), so it moves to "basse"; "haute" is
                // at index 3 and (3 + 1) mod 4 wraps to null.
                val next = order[(order.indexOf(task.priorite).takeIf { it >= 0 } ?: 0).plus(1).mod(order.size)]
                viewModel.scope.launch { viewModel.savePriority(task, next) }
            }
            else -> {
                // Moves the due date one day after the later of today and the current due date.
                val today = DateUtils.today()
                // A due date today, in the past or unparsable yields tomorrow; a due date three
                // days ahead becomes four days ahead.
                val next = (FormatUtils.parseDate(task.echeance)?.takeIf { it.isAfter(today) } ?: today).plusDays(1)
                viewModel.scope.launch { viewModel.postpone(task, next, today) }
            }
        }
    }
}
