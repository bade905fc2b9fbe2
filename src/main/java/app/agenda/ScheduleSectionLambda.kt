/*
 * Renders one of three composable pieces of the schedule screen, picked by an integer kind that
 * each public constructor sets: a day header over a date range and its blocks, an editor for one
 * task, or a sheet for choosing a task's milestone. Every input is held as nullable, and invoke
 * asserts only those its kind reads, which the matching constructor supplies.
 */
package app.agenda

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import app.donnees.api.IndiceEntry
import app.donnees.api.Tache
import app.model.AgendaMode
import app.model.Block
import app.routes.Navigator
import app.tasks.ActionItem
import app.tasks.ActionSheet
import app.tasks.MenuSeparator
import app.tasks.TacheEditor
import app.tasks.TaskController
import app.tasks2.TaskViewModel
import si.velmelio.app.R
import java.time.LocalDate

class ScheduleSectionLambda private constructor(
    private val kind: Int,
    private val date: LocalDate? = null,
    private val endDate: LocalDate? = null,
    private val mode: AgendaMode? = null,
    private val blocks: List<Block>? = null,
    private val modifier: Modifier? = null,
    private val onDayClick: ((LocalDate) -> Unit)? = null,
    private val onBlockClick: ((Block) -> Unit)? = null,
    private val target: Tache? = null,
    private val values: Map<String, IndiceEntry>? = null,
    private val steps: List<Tache>? = null,
    private val title: String? = null,
    private val controller: TaskController? = null,
    private val navigator: Navigator? = null,
    private val choices: List<Pair<String, String>>? = null,
    private val noneLabel: String? = null,
    private val viewModel: TaskViewModel? = null,
    private val onDismiss: (() -> Unit)? = null,
    private val lookup: MutableState<String>? = null
) {
    /**
     * Task-editor variant, kind 1; invoke uses the navigator only to open route strings.
     */
    constructor(
        target: Tache,
        date: LocalDate,
        values: Map<String, IndiceEntry>,
        steps: List<Tache>,
        title: String,
        controller: TaskController,
        navigator: Navigator
    ) : this(
        kind = 1,
        target = target,
        date = date,
        values = values,
        steps = steps,
        title = title,
        controller = controller,
        navigator = navigator
    )

    /**
     * Day-header variant, kind 0; date, endDate, mode, blocks, modifier and both click callbacks
     * go to DayHeader in that order.
     */
    constructor(
        date: LocalDate,
        endDate: LocalDate,
        mode: AgendaMode,
        blocks: List<Block>,
        modifier: Modifier,
        onDayClick: (LocalDate) -> Unit,
        onBlockClick: (Block) -> Unit,
        changed: Int
    ) : this(
        kind = 0,
        date = date,
        endDate = endDate,
        mode = mode,
        blocks = blocks,
        modifier = modifier,
        onDayClick = onDayClick,
        onBlockClick = onBlockClick
    )

    /**
     * Milestone-sheet variant, kind 2; lookup names the choice currently open and decides whether
     * anything is shown.
     */
    constructor(
        choices: List<Pair<String, String>>,
        noneLabel: String,
        viewModel: TaskViewModel,
        onDismiss: () -> Unit,
        title: String,
        lookup: MutableState<String>,
        target: Tache
    ) : this(
        kind = 2,
        choices = choices,
        noneLabel = noneLabel,
        viewModel = viewModel,
        onDismiss = onDismiss,
        title = title,
        lookup = lookup,
        target = target
    )

    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> DayHeader(date!!, endDate!!, mode!!, blocks!!, modifier!!, onDayClick!!, onBlockClick!!)
            1 -> {
                val navigator = this.navigator!!
                // The editor receives a route lambda rather than the navigator itself, and
                // readOnly is fixed to false.
                TacheEditor(
                    target!!,
                    date!!,
                    values!!,
                    steps!!,
                    title!!,
                    controller!!,
                    { route: String -> navigator.open(route) },
                    readOnly = false
                )
            }
            else -> {
                val viewModel = this.viewModel!!
                val tache = target!!
                // The milestone menu is only shown while the "jalon" choice is open
                if (lookup!!.value == "jalon") {
                    // Each choice is an id and label pair; an entry whose id equals the task's
                    // jalonId gets the check icon, and tapping an entry selects its id through the
                    // view model.
                    val items = choices!!.map { (id, label) ->
                        ActionItem(
                            label,
                            if (tache.jalonId == id) R.drawable.ic_coche else null,
                            onClick = { viewModel.selectJalon(id) }
                        )
                    }
                    // The list always ends with a separator and a none entry that clears the
                    // milestone, so an empty choices list still gives a sheet with those two;
                    // dismissing calls onDismiss.
                    ActionSheet(
                        items + MenuSeparator + ActionItem(noneLabel!!, onClick = { viewModel.clearJalon() }),
                        onDismiss!!,
                        title!!
                    )
                }
            }
        }
    }
}
