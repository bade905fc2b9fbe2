/*
 * Composable content for two task dialogs, chosen by which constructor is used. The secondary
 * constructors fix kind and store their arguments in shared untyped fields, which invoke casts
 * back according to kind. Kind 0 shows a numeric field bound to valueState, whose done action runs
 * an AmountSubmitAction with the form, page, series and state holders. Kind 1 acts only while
 * valueState holds "rappel". It builds reminder times from the task's date and time plus fixed
 * relative options, keeps those still ahead of now, and shows them with a custom-pick entry and,
 * when the task already has a reminder, a clear entry.
 */
package app.forms

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import si.velmelio.app.R
import si.velmelio.app.actions.CallbackAction
import app.model.AgendaUtils
import app.tasks.ActionItem
import si.velmelio.app.dialogues.ChoiceSeparator
import app.tasks.DialogComponents
import si.velmelio.app.donnees.DateUtils
import app.model.Page
import si.velmelio.app.donnees.Serie
import si.velmelio.app.donnees.TimeUtils
import app.donnees.api.Tache
import si.velmelio.app.projet.ProjectForm
import si.velmelio.app.taches.ReminderAction
import si.velmelio.app.taches.ReminderClearAction
import app.tasks2.TaskViewModel
import java.time.Instant
import java.time.LocalTime
import java.time.ZoneId
import java.time.temporal.ChronoUnit

/**
 * The primary constructor is private, so kind can only be set through the two typed constructors
 * below.
 */
class ReminderPicker private constructor(
    val kind: Int,
    val task: Any?,
    val zone: Any?,
    val customLabel: String,
    val onSelect: Any?,
    val label: Any?,
    val taskViewModel: Any?,
    val source: () -> Unit,
    val deliverable: Any?,
    val valueState: MutableState<Any?>,
) : (Composer, Int) -> Unit {

    /**
     * Kind 1: each argument is stored in the field of the same name.
     */
    constructor(
        task: Tache,
        zone: ZoneId?,
        customLabel: String,
        onSelect: (Any?) -> Any?,
        label: String,
        taskViewModel: TaskViewModel,
        source: () -> Unit,
        deliverable: String,
        valueState: MutableState<Any?>,
    ) : this(1, task, zone, customLabel, onSelect, label, taskViewModel, source, deliverable, valueState)

    /**
     * Kind 0 stores its arguments out of order: form goes in task, page in zone, serie in
     * onSelect, labelState in label, viewModelState in taskViewModel and deliverableState in
     * deliverable.
     */
    constructor(
        form: ProjectForm,
        customLabel: String,
        page: Page,
        serie: Serie,
        source: () -> Unit,
        valueState: MutableState<Any?>,
        labelState: MutableState<Any?>,
        viewModelState: MutableState<Any?>,
        deliverableState: MutableState<Any?>,
    ) : this(0, form, page, customLabel, serie, labelState, viewModelState, source, deliverableState, valueState)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            0 -> {
                val form = task as ProjectForm
                val page = zone as Page
                val serie = onSelect as Serie
                val labelState = label as MutableState<Any?>
                val viewModelState = taskViewModel as MutableState<Any?>
                val deliverableState = deliverable as MutableState<Any?>
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    val value = valueState.value as String?
                    var onValueChange = composer.rememberedValue()
                    // The value-change handler has no keys, so the StateUpdater created first is
                    // kept.
                    if (onValueChange === Composer.Empty) {
                        onValueChange = StateUpdater(valueState, 23)
                        composer.updateRememberedValue(onValueChange)
                    }
                    // labelState, viewModelState, deliverableState and valueState are not keys.
                    // The done action is rebuilt only on first composition or when form,
                    // customLabel, page, serie or source changes.
                    val invalid = composer.changedInstance(form) or composer.changed(customLabel) or
                        composer.changedInstance(page) or composer.changedInstance(serie) or
                        composer.changed(source)
                    var onDone = composer.rememberedValue()
                    if (invalid || onDone === Composer.Empty) {
                        onDone = AmountSubmitAction(
                            form, customLabel, valueState, page, serie,
                            labelState, viewModelState, deliverableState, source, 0
                        )
                        composer.updateRememberedValue(onDone)
                    }
                    FormWidgets.numberField(
                        value, onValueChange as (String) -> Unit, null, "0", false, 0.0f, 9, null, 0, null,
                        onDone as () -> Unit, composer, 1575984, 948
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val tache = task as Tache
                val zoneId = zone as ZoneId?
                val onPick = onSelect as (Any?) -> Any?
                val clearLabel = label as String
                val viewModel = taskViewModel as TaskViewModel
                val title = deliverable as String
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // Any other value leaves this branch empty apart from its replace group.
                    if (valueState.value as String? == "rappel") {
                        composer.startReplaceGroup(-1946277136)
                        val now = Instant.now()
                        // This throws if no zone was given; only this branch needs a zone.
                        val reminderZone = zoneId!!

                        // Options are collected in display order. Example: at 10:30 on the task
                        // day, with a task time of 11:00, the filter keeps at the time, 15 min
                        // before, in an hour and tomorrow, and drops 1 hour before and the day
                        // before, in unchanged order.
                        val futureOptions = ArrayList<Pair<String, Instant>>()
                        val date = DateUtils.parseDate(tache.date)
                        // When parseDate returns null, no task-based options are added, and only
                        // the in-an-hour and tomorrow options follow.
                        if (date != null) {
                            val heure = tache.heure
                            if (heure != null) {
                                // The minute count is split into hours and minutes: 570 gives 9
                                // and 30, so the three options land at 9:30, 9:15 and 8:30 that
                                // day.
                                val hour = TimeUtils.minutes(heure) / 60
                                val minute = TimeUtils.minutes(heure) % 60
                                val instant = date.plusDays(0L).atTime(hour, minute).atZone(reminderZone).toInstant()
                                futureOptions.add(Pair(AgendaUtils.localized("\u00c0 l'heure", "At the time"), instant))
                                val fifteenBefore = AgendaUtils.localized("15 min avant", "15 min before")
                                futureOptions.add(Pair(fifteenBefore, instant.minus(15L, ChronoUnit.MINUTES)))
                                val hourBefore = AgendaUtils.localized("1 h avant", "1 hour before")
                                futureOptions.add(Pair(hourBefore, instant.minus(1L, ChronoUnit.HOURS)))
                            } else {
                                // Without a time, the task day gets a single 9:00 reminder instead
                                // of the three time-based ones.
                                val sameDay = AgendaUtils.localized(
                                    "Le jour m\u00eame \u00e0 " + DateUtils.formatTime(LocalTime.of(9, 0)),
                                    "That day at " + DateUtils.formatTime(LocalTime.of(9, 0))
                                )
                                val instant = date.plusDays(0L).atTime(9, 0).atZone(reminderZone).toInstant()
                                futureOptions.add(Pair(sameDay, instant))
                            }
                            val dayBefore = AgendaUtils.localized(
                                "La veille \u00e0 " + DateUtils.formatTime(LocalTime.of(18, 0)),
                                "The day before at " + DateUtils.formatTime(LocalTime.of(18, 0))
                            )
                            // The day-before 18:00 option is added whenever the date parses, with
                            // or without a time.
                            val instant = date.plusDays(-1L).atTime(18, 0).atZone(reminderZone).toInstant()
                            futureOptions.add(Pair(dayBefore, instant))
                        }
                        // Tomorrow is taken from now's local date in the reminder zone, so it
                        // means 9:00 on the next calendar day there, not 24 hours ahead.
                        val tomorrow = now.atZone(reminderZone).toLocalDate().plusDays(1L).atTime(9, 0)
                            .atZone(reminderZone).toInstant()
                        futureOptions.add(
                            Pair(AgendaUtils.localized("Dans une heure", "In an hour"), now.plus(1L, ChronoUnit.HOURS))
                        )
                        val tomorrowLabel = AgendaUtils.localized(
                            "Demain \u00e0 " + DateUtils.formatTime(LocalTime.of(9, 0)),
                            "Tomorrow at " + DateUtils.formatTime(LocalTime.of(9, 0))
                        )
                        futureOptions.add(Pair(tomorrowLabel, tomorrow))

                        // Only reminders still in the future are offered
                        val upcoming = futureOptions.filter { it.second.isAfter(now) }
                        // remember is called once per upcoming option, and that count varies, so
                        // these calls sit in their own replace group.
                        composer.startReplaceGroup(-616968325)
                        val items = upcoming.map { (text, instant) ->
                            val invalid = composer.changedInstance(viewModel) or composer.changedInstance(instant)
                            var onClick = composer.rememberedValue()
                            // Each option's action is rebuilt when the view model or that option's
                            // instant changes.
                            if (invalid || onClick === Composer.Empty) {
                                onClick = ReminderAction(0, viewModel, instant)
                                composer.updateRememberedValue(onClick)
                            }
                            ActionItem(text, onClick = onClick as () -> Unit)
                        }
                        composer.endReplaceGroup()
                        // A separator follows the timed options only when at least one of them
                        // survived the filter.
                        val withSeparator = items + if (upcoming.isNotEmpty()) listOf(ChoiceSeparator) else emptyList()
                        val invalidPick = composer.changed(onPick)
                        var pickAction = composer.rememberedValue()
                        if (invalidPick || pickAction === Composer.Empty) {
                            pickAction = CallbackAction(22, onPick)
                            composer.updateRememberedValue(pickAction)
                        }
                        // The custom-pick entry, with the ic_semaine icon, always comes after the
                        // timed options and the separator.
                        val withPicker = withSeparator +
                            ActionItem(customLabel, R.drawable.ic_semaine, onClick = pickAction as () -> Unit)
                        var clearItems: List<ActionItem> = emptyList()
                        // A clear entry is offered only when the task already holds a reminder,
                        // and its action is keyed on the view model alone.
                        if (tache.rappel != null) {
                            composer.startReplaceGroup(-616957007)
                            val invalidClear = composer.changedInstance(viewModel)
                            var clearAction = composer.rememberedValue()
                            if (invalidClear || clearAction === Composer.Empty) {
                                clearAction = ReminderClearAction(viewModel, 4)
                                composer.updateRememberedValue(clearAction)
                            }
                            clearItems = listOf(ActionItem(clearLabel, onClick = clearAction as () -> Unit))
                        } else {
                            composer.startReplaceGroup(-616954789)
                        }
                        composer.endReplaceGroup()
                        // The final order is upcoming options, separator, custom pick, then the
                        // optional clear entry.
                        DialogComponents.choiceList(withPicker + clearItems, source, title, composer, 48, 0)
                    } else {
                        composer.startReplaceGroup(-1983128014)
                    }
                    composer.endReplaceGroup()
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
