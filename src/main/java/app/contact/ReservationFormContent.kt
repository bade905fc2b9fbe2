/*
 * Supplies five composable contents as one two-argument function of a composer and an Int of
 * change bits, with index picking the variant: 0 a day spinner, 1 a proposer shortcut row, 2 a
 * duration menu, 3 an agent menu and 4 an hour menu. Each public constructor fixes index and packs
 * its arguments into value1 to value6 in its own order, and invoke casts them back by that same
 * order, so the two must change together. Menus 2 to 4 draw only while menuState.value equals
 * their key. Each action lambda is cached through the composer and rebuilt when composer.O()
 * returns n_2.a or a check on its inputs returns true.
 */
package app.contact

import android.content.Context
import app.agenda.ConstantValueAction
import app.assistant.ProposerAction
import app.cockpit.CockpitState
import app.compose.util.DurationSelector
import app.donnees.api.EtatComplet
import app.donnees.api.Tache
import app.font.AgentLabels
import app.model.DateText
import app.routes.NavController
import app.spinner.SpinnerComposables
import app.tasks.ActionItem
import app.ui.handlers.ChampScope
import app.tasks.MenuSeparator
import app.tasks.ScopedTextLauncher
import app.tasks.TacheComposables
import app.tasks2.AgentUpdateAction
import app.tasks2.NavigationAction
import app.tasks2.TaskActionCallback
import app.tasks2.TaskViewModel
import app.text.LocalizedText
import java.time.LocalDate
import java.util.Locale
import si.velmelio.app.R
import t7.u_2
import y0.b_2
import y0.n2_2
import y0.n_2
import y0.r_2
import y0.x0_2

/** Composable content of the task menus and the proposer button; [index] selects the variant. */
class ReservationFormContent private constructor(
    @JvmField val index: Int,
    @JvmField val text1: String,
    @JvmField val text2: String,
    @JvmField val value1: Any?,
    @JvmField val value2: Any?,
    @JvmField val value3: Any?,
    @JvmField val value4: Any?,
    @JvmField val value5: Any?,
    @JvmField val value6: Any?
) : (Any?, Any?) -> Any? {

    /**
     * Index 1: value1 to value6 hold scope, cockpitState, shownState, launcher, context and state,
     * an order unlike the parameter list that branch 1 of invoke depends on.
     */
    constructor(
        context: Context,
        cockpitState: CockpitState,
        text1: String,
        text2: String,
        launcher: ScopedTextLauncher,
        scope: u_2,
        state: x0_2,
        shownState: n2_2
    ) : this(1, text1, text2, scope, cockpitState, shownState, launcher, context, state)

    /**
     * Index 0: value1 to value6 hold etat, onChange, date, navController, onFirst and onSecond, in
     * the order DaySpinner takes them.
     */
    constructor(
        etat: EtatComplet,
        text1: String,
        onChange: (EtatComplet) -> Unit,
        text2: String,
        date: LocalDate,
        navController: NavController,
        onFirst: () -> Unit,
        onSecond: () -> Unit,
        flags: Int
    ) : this(0, text1, text2, etat, onChange, date, navController, onFirst, onSecond)

    /**
     * Index 3: value1 to value6 hold tache, onAddAgent, viewModel, agents, onDismiss and
     * menuState.
     */
    constructor(
        text1: String,
        tache: Tache,
        viewModel: TaskViewModel,
        agents: List<String>,
        text2: String,
        onAddAgent: (String) -> Unit,
        onDismiss: () -> Unit,
        menuState: x0_2
    ) : this(3, text1, text2, tache, onAddAgent, viewModel, agents, onDismiss, menuState)

    /**
     * Index 2: value1 to value6 hold viewModel, onCustomDuration, title, menuState, onDismiss and
     * tache.
     */
    constructor(
        text1: String,
        onCustomDuration: (Int) -> Unit,
        text2: String,
        viewModel: TaskViewModel,
        onDismiss: () -> Unit,
        title: String,
        menuState: x0_2,
        tache: Tache
    ) : this(2, text1, text2, viewModel, onCustomDuration, title, menuState, onDismiss, tache)

    /**
     * Index 4: value1 to value6 hold hours, onCustomTime, viewModel, title, onDismiss and
     * menuState; invoke reads title back as the menu heading.
     */
    constructor(
        hours: ArrayList<*>,
        text1: String,
        onCustomTime: (Int) -> Unit,
        text2: String,
        viewModel: TaskViewModel,
        onDismiss: () -> Unit,
        title: String,
        menuState: x0_2
    ) : this(4, text1, text2, hours, onCustomTime, viewModel, title, onDismiss, menuState)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as r_2
        val changed = p2 as Int
        when (index) {
            0 -> {
                // Variant 0 has no change-bit gate, so DaySpinner is called on every invocation
                // with the six stored values.
                SpinnerComposables.DaySpinner(
                    value1 as EtatComplet,
                    text1,
                    value2 as (EtatComplet) -> Unit,
                    text2,
                    value3 as LocalDate,
                    value4 as NavController,
                    value5 as () -> Unit,
                    value6 as () -> Unit,
                    composer,
                    b_2.B(1)
                )
                return Unit
            }
            1 -> {
                val scope = value1 as u_2
                val cockpitState = value2 as CockpitState
                val shownState = value3 as n2_2
                val launcher = value4 as ScopedTextLauncher
                val context = value5 as Context
                val state = value6 as x0_2
                // The gate gets the low bit of changed and whether its two low bits differ from 2:
                // with changed = 2 the low bit is 0 and the second argument false; with changed =
                // 3 the low bit is 1 and the second argument true. The same gate guards branches 2
                // to 4.
                if (si.velmelio.app.R(changed and 1, (changed and 3) != 2)) {
                    val forwardLabel = LocalizedText.resource(R.string.rgl_proposer, composer)
                    // Kotlin's or on Booleans does not short-circuit, so all seven composer checks
                    // run on each pass in a fixed order.
                    val invalid = composer.h(scope) or composer.h(cockpitState) or composer.f(shownState) or
                        composer.h(launcher) or composer.f(text1) or composer.h(context) or composer.f(text2)
                    var proposerAction = composer.O()
                    if (invalid || proposerAction == n_2.a) {
                        proposerAction = ProposerAction(context, cockpitState, text1, text2, launcher, scope, state, shownState)
                        composer.k0(proposerAction)
                    }
                    // The row gets the localized rgl_proposer label and the cached ProposerAction
                    // as its click lambda.
                    TacheComposables.ShortcutRow(
                        forwardLabel, null, false, false, false, null, false,
                        proposerAction as () -> Unit, composer, 0, 126
                    )
                } else {
                    composer.U()
                }
                return Unit
            }
            2 -> {
                val onCustomDuration = value2 as (Int) -> Unit
                val taskViewModel = value1 as TaskViewModel
                val onDismiss = value5 as () -> Unit
                val title = value3 as String
                val menuState = value4 as x0_2
                val tache = value6 as Tache
                if (si.velmelio.app.R(changed and 1, (changed and 3) != 2)) {
                    // The duration menu is drawn only while menuState holds "duree"; this path
                    // calls composer.a0 twice and composer.p(false) twice, the else path once
                    // each, so every path makes as many of one call as of the other.
                    if (menuState.value == "duree") {
                        composer.a0(2105080237)
                        composer.a0(-1040470854)
                        // Eight fixed durations, each paired with its label from
                        // DateText.formatDuration, become the first menu items in this order.
                        val durations = listOf(15, 30, 45, 60, 90, 120, 180, 240)
                        val mappedOptions = durations.map { dur ->
                            Pair(dur, DateText.formatDuration(dur))
                        }
                        val listItems = mappedOptions.map { (dur, durLabel) ->
                            val checkIcon = if (tache.duree == dur) R.drawable.ic_coche else null
                            // These checks and the cached DurationSelector run once per duration
                            // inside map, so the composer sees them in list order.
                            val invalid = composer.h(taskViewModel) or composer.d(dur)
                            var durationSelectorAction = composer.O()
                            if (invalid || durationSelectorAction == n_2.a) {
                                durationSelectorAction = DurationSelector(dur, 1, taskViewModel)
                                composer.k0(durationSelectorAction)
                            }
                            ActionItem(durLabel, checkIcon, durationSelectorAction as () -> Unit, 4)
                        }
                        composer.p(false)
                        // Final order: eight durations, MenuSeparator, the custom item (text1,
                        // ic_duree) calling ConstantValueAction(19, onCustomDuration), then the
                        // text2 item calling TaskActionCallback(taskViewModel, 1), eleven entries
                        // in all.
                        val withSeparator = listItems + MenuSeparator
                        val callbackChanged = composer.f(onCustomDuration)
                        var customAction = composer.O()
                        if (callbackChanged || customAction == n_2.a) {
                            customAction = ConstantValueAction(19, onCustomDuration)
                            composer.k0(customAction)
                        }
                        val withCustomDuration = withSeparator +
                            ActionItem(text1, R.drawable.ic_duree, customAction as () -> Unit, 4)
                        val viewModelChanged = composer.h(taskViewModel)
                        var clearAction = composer.O()
                        if (viewModelChanged || clearAction == n_2.a) {
                            clearAction = TaskActionCallback(taskViewModel, 1)
                            composer.k0(clearAction)
                        }
                        ChampScope.ActionMenu(
                            withCustomDuration + ActionItem(text2, null, clearAction as () -> Unit, 6),
                            onDismiss,
                            title,
                            composer,
                            48,
                            0
                        )
                    } else {
                        composer.a0(2060579737)
                    }
                    composer.p(false)
                } else {
                    composer.U()
                }
                return Unit
            }
            3 -> {
                val tache = value1 as Tache
                val taskViewModelDetail = value3 as TaskViewModel
                val agentOptions = value4 as List<String>
                val onAddAgent = value2 as (String) -> Unit
                val onMenuDismiss = value5 as () -> Unit
                val menuState = value6 as x0_2
                if (si.velmelio.app.R(changed and 1, (changed and 3) != 2)) {
                    // The agent menu is drawn only while menuState holds "agent"; its heading is
                    // the f5_fait_par string resource.
                    if (menuState.value == "agent") {
                        composer.a0(-788745094)
                        // The first item uses text1 and shows the check icon only when the task
                        // has no agent, otherwise ic_personne; it triggers NavigationAction with
                        // code 0.
                        val agentIcon = if (tache.agent == null) R.drawable.ic_coche else R.drawable.ic_personne
                        val invalid = composer.h(tache) or composer.h(taskViewModelDetail)
                        var noAgentAction = composer.O()
                        if (invalid || noAgentAction == n_2.a) {
                            noAgentAction = NavigationAction(tache, taskViewModelDetail, 0)
                            composer.k0(noAgentAction)
                        }
                        val agentItems = listOf(ActionItem(text1, agentIcon, noAgentAction as () -> Unit, 4))
                        composer.a0(-1965098412)
                        // One item per entry of agentOptions, in list order, each with its own
                        // cached AgentUpdateAction rebuilt when the checks on tache, the agent
                        // string or the view model return true.
                        val agentOptionItems = agentOptions.map { agent ->
                            val assistantPrefix = LocalizedText.byLanguage("L'agent", "The agent")
                            val agentName = AgentLabels.displayName(agent)
                            val lowercaseName = AgentLabels.displayName(agent).lowercase(Locale.ROOT)
                            // The raw agent string is appended in parentheses only when it differs
                            // from its display name lowercased with Locale.ROOT; the label reads
                            // prefix, a space, the display name, then that optional suffix.
                            val extraSuffix = if (agent != lowercaseName) " ($agent)" else ""
                            val displayName = assistantPrefix + " " + agentName + extraSuffix
                            // The check icon marks the agent equal to tache.agent; every other
                            // agent gets ic_assistant.
                            val icon = if (tache.agent == agent) R.drawable.ic_coche else R.drawable.ic_assistant
                            val agentInvalid = composer.h(tache) or composer.f(agent) or composer.h(taskViewModelDetail)
                            var agentUpdateAction = composer.O()
                            if (agentInvalid || agentUpdateAction == n_2.a) {
                                agentUpdateAction = AgentUpdateAction(tache, agent, taskViewModelDetail)
                                composer.k0(agentUpdateAction)
                            }
                            ActionItem(displayName, icon, agentUpdateAction as () -> Unit, 4)
                        }
                        composer.p(false)
                        // Final order: the no-agent item, the agent items, MenuSeparator, then the
                        // text2 item with ic_plus calling ConstantValueAction(17, onAddAgent).
                        val combinedItems = agentItems + agentOptionItems + MenuSeparator
                        val callbackChanged = composer.f(onAddAgent)
                        var addAction = composer.O()
                        if (callbackChanged || addAction == n_2.a) {
                            addAction = ConstantValueAction(17, onAddAgent)
                            composer.k0(addAction)
                        }
                        ChampScope.ActionMenu(
                            combinedItems + ActionItem(text2, R.drawable.ic_plus, addAction as () -> Unit, 4),
                            onMenuDismiss,
                            LocalizedText.resource(R.string.f5_fait_par, composer),
                            composer,
                            48,
                            0
                        )
                    } else {
                        composer.a0(-827428940)
                    }
                    composer.p(false)
                } else {
                    composer.U()
                }
                return Unit
            }
            else -> {
                // Reached for index 4 and for any other index outside 0 to 3.
                val list = value1 as ArrayList<*>
                val onCustomTime = value2 as (Int) -> Unit
                val taskViewModel = value3 as TaskViewModel
                val onDismiss = value5 as () -> Unit
                val heure = value4 as String
                val menuState = value6 as x0_2
                if (si.velmelio.app.R(changed and 1, (changed and 3) != 2)) {
                    // Drawn only while menuState holds "heure"; the supplied items are shown as
                    // given, with no check mark worked out here.
                    if (menuState.value == "heure") {
                        composer.a0(-1690164326)
                        // The caller's items come first, then MenuSeparator, the custom-time item
                        // (text1, ic_duree) calling ConstantValueAction(20, onCustomTime), and
                        // last the text2 item calling TaskActionCallback(taskViewModel, 3); three
                        // supplied items give a six-entry menu.
                        val withSeparator = list + MenuSeparator
                        val callbackChanged = composer.f(onCustomTime)
                        var customAction = composer.O()
                        if (callbackChanged || customAction == n_2.a) {
                            customAction = ConstantValueAction(20, onCustomTime)
                            composer.k0(customAction)
                        }
                        val finalItems = withSeparator +
                            ActionItem(text1, R.drawable.ic_duree, customAction as () -> Unit, 4)
                        val viewModelChanged = composer.h(taskViewModel)
                        var clearAction = composer.O()
                        if (viewModelChanged || clearAction == n_2.a) {
                            clearAction = TaskActionCallback(taskViewModel, 3)
                            composer.k0(clearAction)
                        }
                        ChampScope.ActionMenu(
                            finalItems + ActionItem(text2, null, clearAction as () -> Unit, 6),
                            onDismiss,
                            heure,
                            composer,
                            48,
                            0
                        )
                    } else {
                        composer.a0(-1724162894)
                    }
                    composer.p(false)
                } else {
                    composer.U()
                }
                return Unit
            }
        }
    }
}
