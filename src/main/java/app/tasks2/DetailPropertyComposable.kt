/*
 * Shows one of three task property pickers, chosen by variant: estimated duration (0), recurrence
 * (1) or reminder (any other value). Each branch turns the task's current value into a dialog
 * title and falls back to a fixed label when that value is null. It passes estimatedDuration as
 * true exactly in that null case. The matching menu receives the task, onTaskChange, the view
 * model, onDismiss and actionDelegate. The dialog's click handler sets actionDelegate to true, so
 * the menu and the dialog share that one flag.
 */
package app.tasks2

import app.ui.handlers.v1_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.donnees.api.Tache
import app.forms.RecurrenceMenu
import app.forms.ReminderMenu
import app.forms.duration.DurationMenu
import app.model.DateText
import app.model.TaskFormats
import app.ui3.ComposeDialogs
import si.velmelio.app.R
import java.time.Instant
import java.time.ZoneId

@Composable
fun DetailPropertyComposable(
    item: Tache,
    onTaskChange: (Tache) -> Unit,
    callbackViewModel: TaskViewModel,
    onDismiss: () -> Unit,
    actionDelegate: MutableState<Boolean>,
    variant: Int
) {
    // 0: estimated duration, 1: recurrence, otherwise: reminder
    when (variant) {
        0 -> {
            val heading = stringResource(R.string.detail_duree_estimee)
            val otherLabel = stringResource(R.string.tache_duree_autre)
            val notEstimated = stringResource(R.string.tache_duree_non_estimee)
            // A null duree gives the not-estimated label as the title; otherwise
            // TaskFormats.formatDuration renders it.
            val duration = item.duree

            ComposeDialogs(
                title = duration?.let { TaskFormats.formatDuration(it) }
                    ?: notEstimated,
                estimatedDuration = item.duree == null,
                content = {
                    DurationMenu(
                        otherLabel,
                        onTaskChange,
                        notEstimated,
                        callbackViewModel,
                        onDismiss,
                        heading,
                        actionDelegate,
                        item
                    )
                },
                onClick = remember { { actionDelegate.value = true } },
            )
        }

        1 -> {

            val recurrence = item.recurrence
            // The key is computed even when there is no recurrence; it is passed to RecurrenceMenu
            // and compared against each preset below.
            val key = DateText.recurrenceKey(recurrence)
            // isPreset is true when any preset's first element yields the same key as the task's
            // recurrence.
            val isPreset = DateText.presets().any { DateText.recurrenceKey(it.first) == key }
            val someDaysLabel = stringResource(R.string.f5_certains_jours)
            // text stays null without a recurrence, so the title falls back to the aucune string.
            val text = recurrence?.let { DateText.label(TaskFormats.rule(it)) }

            ComposeDialogs(
                title = text ?: stringResource(R.string.aucune),
                estimatedDuration = recurrence == null,
                content = {
                    RecurrenceMenu(
                        isPreset,
                        someDaysLabel,
                        item,
                        onTaskChange,
                        onDismiss,
                        actionDelegate,
                        key,
                        callbackViewModel
                    )
                },
                onClick = remember { { actionDelegate.value = true } },
            )
        }

        else -> {

            // The same zone goes to the label and to ReminderMenu, so both read the reminder in
            // the device's current time zone.
            val userZone = ZoneId.systemDefault()
            val heading = stringResource(R.string.detail_rappel)
            val dayTimeLabel = stringResource(R.string.detail_rappel_jour_heure)
            val noneLabel = stringResource(R.string.detail_aucun_rappel)

            val reminder = item.rappel

            // The label is relative to the instant of this composition and is only recomputed when
            // the composable recomposes.
            val text = reminder?.let { DateText.reminderLabel(it, Instant.now(), userZone) }

            ComposeDialogs(
                title = text ?: stringResource(R.string.aucun),
                estimatedDuration = item.rappel == null,
                content = {
                    ReminderMenu(
                        item,
                        userZone,
                        dayTimeLabel,
                        onTaskChange,
                        noneLabel,
                        callbackViewModel,
                        onDismiss,
                        heading,
                        actionDelegate
                    )
                },
                onClick = remember { { actionDelegate.value = true } },
            )
        }

    }
}
