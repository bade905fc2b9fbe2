/*
 * Renders one of five composable bodies chosen by the tag: a connection block, a project row or
 * grouped overview, a unit form field in two variants, a row of quick date chips, and a milestone
 * summary. The primary constructor stores one boolean and five untyped slots. invoke casts each
 * slot back to the type its branch expects, so the slot order used to build an instance must match
 * the branch that reads it. The two secondary constructors fix that order for tags 4 and 5. Tags 1
 * to 3 use the scope argument as a Modifier, and the other tags ignore it.
 */
package app.agenda3

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.common.DateChip
import app.common.GroupOverview
import app.common.IconLabel
import app.common.ProjectRow
import app.common.localized
import app.common.tintFor
import app.donnees.api.ConnectionStatus
import app.donnees.api.Project
import app.donnees.api.ProjectStats
import app.forms.PickerCallback
import app.model.Category
import app.model.ConnectionTexts
import app.model.DateText
import app.model.MilestoneArrival
import app.model.MilestoneTracking
import app.model.NumberText
import app.model.ProjectGroups
import app.model.ProjectPresentation
import app.model.UnitChoices
import app.model.UnitDraft
import app.model.UnitEntry
import app.forms.ActionDispatcher
import app.tasks.UnitFieldLambda
import app.theme2.ColorPalette
import app.theme2.TextStyles
import app.forms.DateCallbackAction
import app.forms.FormWidgets
import app.ui.ScreenAction
import app.ui.UnitFieldContent
import si.velmelio.app.R
import java.time.LocalDate

/**
 * The meaning of flag depends on the tag: add-address mode for 0, grouping allowed for 1, passed
 * on to the unit field for 2 and 3, an extra chip for 4, and late for the milestone branch.
 */
internal class FleetContentLambda(
    private val flag: Boolean, private val value1: Any?, private val value2: Any?, private val value3: Any?, private val value4: Any?, private val value5: Any?, private val tag: Int
) {
    /**
     * The arguments are reordered so that onDone lands in the first slot and onPick in the fifth,
     * matching the casts in branch 4. Passing them positionally to the primary constructor would
     * make those casts fail when invoked.
     */
    constructor(
        today: LocalDate, saturday: LocalDate, monday: LocalDate, flag: Boolean, onPick: (LocalDate?) -> Unit, onDone: () -> Unit
    ) : this(flag, onDone, today, saturday, monday, onPick, 4)

    /**
     * Maps late to flag and fills the slots in declaration order for the milestone branch, which
     * any tag outside 0 to 4 also reaches.
     */
    constructor(
        start: LocalDate?, end: LocalDate?, late: Boolean, palette: ColorPalette, tracking: MilestoneTracking, arrival: MilestoneArrival?
    ) : this(late, start, end, palette, tracking, arrival, 5)

    @Composable
    operator fun invoke(scope: Any?) { when (tag) {
        0 -> {
            val onAdd = value1 as () -> Unit
            val project = value2 as Project
            val palette = value3 as ColorPalette
            val status = value4 as ConnectionStatus?
            val presentation = value5 as ProjectPresentation
            val category = presentation.category
            // In add mode the whole row is one button that calls onAdd, and nothing about the link
            // or status is drawn.
            if (flag) {
                Row(
                    modifier = Modifier.clip(RoundedCornerShape(6)).clickable(role = Role.Button, onClick = onAdd),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_plus),
                        contentDescription = null,
                        modifier = Modifier.size(12.dp),
                        tint = palette.muted,
                    )
                    Text(
                        text = stringResource(R.string.cnx_ajouter_adresse),
                        color = palette.muted,
                        maxLines = 1,
                        style = TextStyles.bodyLarge,
                    )
                }
            } else {
                // Host shown without scheme and trailing slash
                val target = Regex("^https?://").replace(project.link ?: "", "").removeSuffix("/")
                Text(
                    text = target,
                    color = palette.accent,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = TextStyles.bodyLarge,
                )
                Row(
                    horizontalArrangement = Arrangement.spacedBy(5.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Only the first colour of the pair returned for the category is used, for the
                    // dot.
                    val dotColor = StatusColors.colorsFor(palette, category).first
                    Box(Modifier.size(8.dp).clip(CircleShape).background(dotColor))
                    // The offline category switches this label to the pill colour, and every other
                    // category uses the accent.
                    Text(
                        text = presentation.text,
                        color = if (category == Category.HORS_LIGNE) palette.pill else palette.accent,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        style = TextStyles.bodyLarge,
                    )
                }
                // No secondary lines appear until the status has been checked at least once; a
                // status without lastCheck is treated like no status.
                val lines = if (status == null || status.lastCheck == null) {
                    emptyList()
                } else {
                    // An empty note is dropped instead of being drawn as a blank line.
                    val note = presentation.note.takeIf { it.isNotEmpty() }
                    // The uptime line appears only when an uptime value exists, with the 30-day
                    // window appended in the active language.
                    val uptime = if (status.uptime != null) localized(
                        ConnectionTexts.uptimeLabel(status) + " sur 30 jours",
                        ConnectionTexts.uptimeLabel(status) + " over 30 days",
                    ) else null
                    val certificate = status.certificateDays?.let { days ->
                        localized(
                            "certificat ${NumberText.format(days)} j",
                            "certificate ${NumberText.format(days)}d",
                        )
                    }
                    // The order is fixed as note, uptime, certificate, with each skipped when
                    // null, so zero to three lines follow.
                    listOfNotNull(note, uptime, certificate)
                }
                for (line in lines) {
                    Text(
                        text = line,
                        color = palette.muted,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        style = TextStyles.bodyLarge,
                    )
                }
            }
        }
        1 -> {
            val projects = value1 as ArrayList<Project>
            val project = value2 as Project
            val statsById = value3 as Map<String, ProjectStats>
            val action = value4 as ScreenAction
            val dispatcher = value5 as ActionDispatcher
            val modifier = scope as Modifier
            // Grouped overview replaces the row once several projects belong together
            val showGroups = flag && (
                projects.count { ProjectGroups.isGrouped(it) } > 1 ||
                    (!ProjectGroups.isGrouped(project) && projects.any { ProjectGroups.isGrouped(it) })
                )
            // Example: if only one project is grouped and this project is not, the overview is
            // shown. If this project is that single grouped one, both clauses are false and the
            // plain row is shown.
            if (showGroups) {
                GroupOverview(ProjectGroups.build(projects, statsById), modifier)
            } else {
                // A missing stats entry gives null, which is handed to ProjectRow as is.
                val stats = statsById[project.id]
                // Keyed on dispatcher and project, so the same open action survives recomposition
                // until either one changes.
                val onOpen = remember(dispatcher, project) { ScreenAction(3, dispatcher, project) }
                ProjectRow(project, stats, modifier, action, onOpen)
            }
        }
        2 -> {
            val entry = value1 as UnitEntry
            val dispatcher = value2 as ActionDispatcher
            val choices = value3 as UnitChoices
            val text = value4 as String
            val state = value5 as MutableState<*>
            // Branch 2 feeds a UnitEntry through UnitFieldContent, with flag passed last.
            FormWidgets.labeledField(stringResource(R.string.fe_unite), scope as Modifier) {
                UnitFieldContent(0, entry, choices, dispatcher, text, state, flag)()
            }
        }
        3 -> {
            val draft = value1 as UnitDraft
            val dispatcher = value2 as ActionDispatcher
            val choices = value3 as UnitChoices
            val text = value4 as String
            val state = value5 as MutableState<*>
            // Same labelled field as branch 2, but for a UnitDraft through UnitFieldLambda, with
            // flag passed first.
            FormWidgets.labeledField(stringResource(R.string.fe_unite), scope as Modifier) {
                UnitFieldLambda(flag, draft, dispatcher, choices, text, state)()
            }
        }
        4 -> {
            val onDone = value1 as () -> Unit
            val today = value2 as LocalDate
            val saturday = value3 as LocalDate
            val monday = value4 as LocalDate
            val onPick = value5 as (LocalDate?) -> Unit
            // There are five choices in display order. Tomorrow and in a week are computed from
            // today: today on the 10th gives the 11th and the 17th. Saturday and monday come from
            // the caller, and their labels show only the day of month.
            val choices = listOf(
                stringResource(R.string.fe_aujourdhui) to today,
                stringResource(R.string.fe_demain) to today.plusDays(1L),
                localized("Samedi ${saturday.dayOfMonth}", "Saturday ${saturday.dayOfMonth}") to saturday,
                localized("Lundi ${monday.dayOfMonth}", "Monday ${monday.dayOfMonth}") to monday,
                stringResource(R.string.fe_dans_semaine) to today.plusDays(7L),
            )
            for ((label, date) in choices) {
                // Each callback is remembered per date, so a new today rebuilds the affected
                // chips.
                val onClick = remember(onPick, onDone, date) { DateCallbackAction(date, onPick, onDone, 1) }
                DateChip(label = label, onClick = onClick)
            }
            // The extra chip is appended after the five dates and only when flag is set.
            if (flag) {
                val label = stringResource(R.string.fe_aucune_date)
                val onClick = remember(onPick, onDone) { PickerCallback(onPick, onDone, 9) }
                DateChip(label = label, onClick = onClick)
            }
        }
        else -> {
            // Reached by any tag other than 0 to 4.
            val start = value1 as LocalDate?
            val end = value2 as LocalDate?
            val palette = value3 as ColorPalette
            val tracking = value4 as MilestoneTracking
            val total = tracking.total
            val entry = value5 as MilestoneArrival?
            if (start == null && end == null) {
                Text(
                    text = stringResource(R.string.rm_sans_date),
                    color = palette.accent,
                    style = TextStyles.bodyLarge,
                )
            } else {
                // A missing start drops the from part, and a missing end shows "?". A start alone
                // gives "<start> au ?" in French or "<start> – ?" in English, and an end alone
                // gives just that date.
                val from = if (start != null) DateText.formatDayMonth(start) + localized(" au ", " \u2013 ") else ""
                val to = end?.let(DateText::formatDayMonth) ?: "?"
                // The late label is appended with no separator, and flag also turns the line to
                // the pill colour.
                val lateLabel = if (flag) stringResource(R.string.rm_en_retard) else ""
                IconLabel(
                    R.drawable.ic_semaine,
                    from + to + lateLabel,
                    if (flag) palette.pill else palette.accent,
                    TextStyles.bodyLarge,
                )
            }
            // The task line is hidden when the milestone has no tasks; done and total fill the two
            // placeholders of rm_taches.
            if (total > 0) {
                IconLabel(
                    R.drawable.ic_coche,
                    stringResource(R.string.rm_taches, tracking.done, total),
                    palette.accent,
                    TextStyles.bodyLarge,
                )
            }
            if (entry != null) {
                val delay = entry.offset
                // The suffix appears only for a positive offset, and null, zero or negative give
                // none. For example, offset 3 gives ", 3d late".
                val suffix = if ((delay ?: 0) > 0) localized(", $delay j de retard", ", ${delay}d late") else ""
                val text = stringResource(R.string.fl_arrivee, DateText.formatDayMonth(entry.day)) + suffix
                IconLabel(R.drawable.ic_pilotage, text, tintFor(entry.color), TextStyles.bodyLarge)
            }
        }
    } }
}
