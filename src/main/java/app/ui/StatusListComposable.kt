/*
 * Puts three different composable calls behind one two-argument function, chosen by which
 * constructor built the instance. Each constructor sets kind and fills the shared untyped fields
 * with its own types, and invoke casts them back according to kind. Kind 0 forwards to a.a_2.f0,
 * kind 1 to AgendaScreen, and kind 2 builds up to two action menus for one task. A field read with
 * a cast other than the type its constructor stored throws, so constructors and branches must stay
 * in step.
 */
package app.ui

import app.model.AgendaMode
import components.ActionMenu
import components.MenuDivider
import components.MenuItem
import app.tasks.TaskController
import app.donnees.api.EtatComplet
import data.Task
import java.time.LocalDate
import app.routes.NavController
import screens.AgendaScreen
import screens.ScreenCallback
import si.velmelio.app.R
import viewmodel.RemovePredecessorAction
import viewmodel.TaskViewModel

class StatusListComposable : (Any?, Any?) -> Any? {
    /**
     * Set only by the constructors, to 1, 2 or 0. invoke treats any value other than 0 or 1 as
     * kind 2.
     */
    val kind: Int
    val primary: Any?
    val secondary: Any?
    val startDate: Any?
    val endDate: Any?
    val options: Any?
    val label: Any?
    val handler: Any?
    val labelResolver: (Any?) -> Any?
    val itemFormatter: (Any?) -> Any?
    val callback: Any?

    constructor(
        primary: EtatComplet,
        secondary: AgendaMode,
        startDate: LocalDate,
        endDate: LocalDate,
        options: NavController,
        label: TaskController,
        itemFormatter: (Any?) -> Any?,
        labelResolver: (Any?) -> Any?,
        handler: (Any?) -> Any?,
        callback: () -> Any?,
        flags: Int
    ) {
        kind = 1
        this.primary = primary
        this.secondary = secondary
        this.startDate = startDate
        this.endDate = endDate
        this.options = options
        this.label = label
        this.itemFormatter = itemFormatter
        this.labelResolver = labelResolver
        this.handler = handler
        this.callback = callback
    }

    /**
     * Here startDate, endDate and options carry callbacks and a nullable task list rather than
     * dates, and handler carries the mode state; invoke's last branch relies on exactly these
     * types.
     */
    constructor(
        primary: Task,
        secondary: String,
        itemFormatter: (Any?) -> Any?,
        startDate: () -> Any?,
        endDate: List<Task>?,
        options: () -> Any?,
        handler: y0.x0_2,
        label: String,
        labelResolver: (Any?) -> Any?,
        callback: TaskViewModel
    ) {
        kind = 2
        this.primary = primary
        this.secondary = secondary
        this.itemFormatter = itemFormatter
        this.startDate = startDate
        this.endDate = endDate
        this.options = options
        this.handler = handler
        this.label = label
        this.labelResolver = labelResolver
        this.callback = callback
    }

    /**
     * For kind 0, startDate holds a k1.r_2 and endDate a k1.e_2, while label and callback hold
     * functions.
     */
    constructor(
        primary: z4.z_2,
        secondary: Any?,
        startDate: k1.r_2,
        endDate: k1.e_2,
        options: Map<*, *>,
        itemFormatter: (Any?) -> Any?,
        labelResolver: (Any?) -> Any?,
        handler: (Any?) -> Any?,
        label: (Any?) -> Any?,
        callback: (Any?) -> Any?,
        flags: Int
    ) {
        kind = 0
        this.primary = primary
        this.secondary = secondary
        this.startDate = startDate
        this.endDate = endDate
        this.options = options
        this.itemFormatter = itemFormatter
        this.labelResolver = labelResolver
        this.handler = handler
        this.label = label
        this.callback = callback
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val navController = primary as z4.z_2
                val modifier = startDate as k1.r_2
                val alignment = endDate as k1.e_2
                val typeMap = options as Map<*, *>
                val first = handler as (Any?) -> Any?
                val second = label as (Any?) -> Any?
                val third = callback as (Any?) -> Any?
                val composer = p1 as y0.r_2
                p2 as Int
                // The value passed on is computed from a fixed constant, not from p2, which is
                // only checked to be an Int.
                val changed = y0.b_2.B(920125873)
                a.a_2.f0(
                    navController,
                    secondary,
                    modifier,
                    alignment,
                    typeMap,
                    itemFormatter,
                    labelResolver,
                    first,
                    second,
                    third,
                    composer,
                    changed
                )
            }
            1 -> {
                val state = primary as EtatComplet
                val mode = secondary as AgendaMode
                val from = startDate as LocalDate
                val to = endDate as LocalDate
                val navController = options as NavController
                val controller = label as TaskController
                val onItem = handler as (Any?) -> Any?
                val onDone = callback as () -> Any?
                val composer = p1 as y0.r_2
                p2 as Int
                val changed = y0.b_2.B(805601289)
                AgendaScreen(
                    state,
                    mode,
                    from,
                    to,
                    navController,
                    controller,
                    itemFormatter,
                    labelResolver,
                    onItem,
                    onDone,
                    composer,
                    changed
                )
            }
            else -> {
                val task = primary as Task
                val addLabel = secondary as String
                val onDismissAfter = startDate as () -> Any?
                val waitingTasks = endDate as List<Task>?
                val onDismissWaiting = options as () -> Any?
                val mode: y0.n2_2 = handler as y0.x0_2
                val template = label as String
                val viewModel = callback as TaskViewModel
                val composer = p1 as y0.r_2
                val changed = p2 as Int
                // Menus are built only when R accepts the low bits of changed; otherwise
                // composer.U() runs and nothing is built on this call.
                if (si.velmelio.app.R(changed and 1, (changed and 3) != 2)) {
                    // Only the exact mode value "apres" shows the predecessor menu; null or any
                    // other value skips it.
                    val isAfter = (mode.value as String?) == "apres"
                    val empty = y0.n_2.a
                    if (isAfter) {
                        // Each a0 is closed by a later p(false). This branch opens two, closed
                        // after the map and after the if, and the else branch opens one, closed by
                        // that same later call, so adding or removing either call breaks the
                        // pairing.
                        composer.a0(-209972129)
                        composer.a0(1655796871)
                        // One removable entry per task this one comes after
                        val predecessorItems = task.predecessors.map { predecessor ->
                            var predecessorLabel = labelResolver.invoke(predecessor) as String?
                            if (predecessorLabel == null) {
                                // When labelResolver returns null, the raw predecessor value is
                                // used as its label.
                                predecessorLabel = predecessor
                            }
                            // The label replaces the "%1$s" placeholder literally, so the template
                            // "After %1$s" with the label "Write" gives "After Write".
                            val text = template.replace("%1\$s", predecessorLabel)
                            val icon = R.drawable.ic_fermer
                            // The non-short-circuit or runs all three checks. A new action is
                            // built when any check is true or when composer.O() still returns the
                            // y0.n_2.a marker.
                            val invalid = composer.h(viewModel) or composer.h(task) or composer.f(predecessor)
                            var remembered = composer.O()
                            if (invalid || remembered === empty) {
                                remembered = RemovePredecessorAction(viewModel, task, predecessor)
                                composer.k0(remembered)
                            }
                            MenuItem(text, icon, remembered as () -> Any?, 4)
                        }
                        composer.p(false)
                        // The divider is added only when there is at least one predecessor, so an
                        // empty list yields just the add item.
                        val withDivider = predecessorItems +
                            (if (!task.predecessors.isEmpty()) s0.g0_2.p(MenuDivider) else emptyList())
                        val addIcon = R.drawable.ic_plus
                        val onAdd = itemFormatter
                        val addChanged = composer.f(onAdd)
                        var addRemembered = composer.O()
                        // The add action is rebuilt only when composer.f(onAdd) is true or the
                        // slot holds the marker; ScreenCallback kind 18 wraps itemFormatter.
                        if (addChanged || addRemembered === empty) {
                            addRemembered = ScreenCallback(18, onAdd)
                            composer.k0(addRemembered)
                        }
                        // Items appear in order as removals, then the optional divider, then the
                        // add item, with the startDate callback and a title from
                        // R.string.f5_apres.
                        ActionMenu(
                            withDivider + MenuItem(addLabel, addIcon, addRemembered as () -> Any?, 4),
                            onDismissAfter,
                            a.a_2.p1(R.string.f5_apres, composer),
                            composer,
                            48,
                            0
                        )
                    } else {
                        composer.a0(-250177579)
                    }
                    composer.p(false)
                    // A null list skips the waiting menu, while an empty list still builds one
                    // with no items.
                    if (waitingTasks != null) {
                        composer.a0(-209038037)
                        composer.a0(1655827101)
                        val waitingItems = waitingTasks.map { waitingTask ->
                            val title = waitingTask.title
                            val icon = R.drawable.ic_attente
                            val invalid = composer.h(viewModel) or composer.h(task) or composer.h(waitingTask)
                            var remembered = composer.O()
                            if (invalid || remembered === empty) {
                                // Uses the same reuse test as the predecessor items, keyed on this
                                // waiting task, and c0.n_2 with kind 25 builds the action.
                                remembered = c0.n_2(viewModel, task, waitingTask, 25)
                                composer.k0(remembered)
                            }
                            MenuItem(title, icon, remembered as () -> Any?, 4)
                        }
                        composer.p(false)
                        // Uses the options callback and a title from R.string.f5_elle_attend; the
                        // integer after the composer is 0 here and 48 in the first menu.
                        ActionMenu(
                            waitingItems,
                            onDismissWaiting,
                            a.a_2.p1(R.string.f5_elle_attend, composer),
                            composer,
                            0,
                            0
                        )
                    } else {
                        composer.a0(-250177579)
                    }
                    composer.p(false)
                } else {
                    composer.U()
                }
                return Unit
            }
        }
        return Unit
    }
}
