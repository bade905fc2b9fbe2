/*
 * Shows one of three task property pickers, chosen by variant: visibility (0), priority (1) or
 * status (any other value). Each builds a dialog titled with the task's current value and a menu
 * that writes through the view model. Every click handler sets actionPriorityDelegate to true, the
 * same flag the menu receives.
 */
package app.tasks2

import app.ui.handlers.v1_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.donnees.api.Tache
import app.donnees.api.TaskStatus
import app.forms.VisibilityMenu
import app.ui3.ComposeDialogs
import app.ui3.priorityLabel
import app.ui3.statusLabel
import si.velmelio.app.R

@Composable
fun PriorityPropertyComposable(
    item: Tache,
    onDismiss: () -> Unit,
    actionPriorityDelegate: MutableState<Boolean>,
    callbackViewModel: TaskViewModel,
    variant: Int
) {
    // 0: visibility, 1: priority, otherwise: status
    when (variant) {
        0 -> {
            val personalLabel = stringResource(R.string.f5_moi_seul_perso)
            val teamLabel = stringResource(R.string.f5_toute_equipe)

            // The title depends only on whether perso is non-null, not on its value.
            ComposeDialogs(
                title = if (item.perso != null) stringResource(R.string.f5_moi_seul) else
                    teamLabel,
                content = {
                    VisibilityMenu(
                        personalLabel,
                        item,
                        callbackViewModel,
                        teamLabel,
                        onDismiss,
                        actionPriorityDelegate
                    )
                },
                onClick = remember { { actionPriorityDelegate.value = true } },
            )
        }

        1 -> {
            // null comes first, giving a no-priority entry whose label comes from
            // priorityLabel(null).
            val options = listOf(null, "haute", "moyenne", "basse").map { it to priorityLabel(it) }

            // estimatedDuration is true only when no priority is set; the status branch leaves it
            // at its default.
            ComposeDialogs(
                title = priorityLabel(item.priorite),
                estimatedDuration = item.priorite == null,
                content = {
                    OptionsMenu(options, onDismiss, actionPriorityDelegate, item, callbackViewModel, 1)
                },
                onClick = remember { { actionPriorityDelegate.value = true } },
            )
        }

        else -> {
            // One option per TaskStatus.all entry, in that order, with 0 instead of 1 passed as
            // OptionsMenu's last argument.
            val options = TaskStatus.all.map { it to statusLabel(it) }

            ComposeDialogs(
                title = statusLabel(item.statut),
                content = {
                    OptionsMenu(options, onDismiss, actionPriorityDelegate, item, callbackViewModel, 0)
                },
                onClick = remember { { actionPriorityDelegate.value = true } },
            )
        }
    }
}
