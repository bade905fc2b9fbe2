/*
 * Builds the main tabbed screen after sign-in. MainScreen collects the view model's flows and
 * keeps sheet and editor flags in saveable state. It also works out badge counters from the
 * current state and filter. A single TabActions object holds the navigation callbacks and the
 * editor toggles, and the effects that handle pending actions, requests, notices and deep links
 * all reuse it. The current back-stack destination picks the selected tab and decides whether the
 * tab bar is shown, and everything is passed to TabScaffold inside composition locals for the
 * notifier and message host.
 */
package app.routes

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import app.model.DateLabels
import app.model.CounterSet
import app.model.TaskUtils
import app.ui.components.BottomSheet
import app.ui.components.ListRow
import app.ui.components.LocalMessageHost
import app.ui.components.LocalNotifier
import app.ui.components.MessageHost
import app.ui.components.Notifier
import app.ui.components.TabItem
import app.ui.header.CollapsibleHeader
import app.viewmodel.CockpitViewModel
import si.velmelio.app.R
import si.velmelio.app.ui.RouteAgenda
import si.velmelio.app.ui.RouteAssistant
import si.velmelio.app.ui.RouteFlotte
import si.velmelio.app.ui.RouteJour
import si.velmelio.app.ui.RouteRevue
import si.velmelio.app.ui.RouteTableau

/**
 * Écran principal post-connexion : onglets Jour · Agenda · Flotte · Tableau · Revue · Assistant.
 */

val tabRoutes: List<Any> = listOf(RouteJour, RouteAgenda, RouteFlotte, RouteTableau, RouteRevue, RouteAssistant)

/**
 * Passes the same expanded flag to both the collapsible container and its content, so the two
 * always react to one value.
 */
@Composable
fun Header(viewModel: CockpitViewModel, expanded: Boolean) {
    CollapsibleHeader(expanded) {
        HeaderContent(expanded, viewModel)
    }
}

/**
 * Menu « + ».
 */
@Composable
fun PlusMenu(
    viewModel: CockpitViewModel,
    actions: TabActions,
    tabIndex: Int,
    onSelect: (Int) -> Unit,
    onImport: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Both are handed down as State objects, not as their values, so PlusMenuContent decides where
    // to read them.
    val sessionStatus = viewModel.session.status.collectAsState()
    val capabilities = viewModel.capabilities.collectAsState()
    BottomSheet(onDismiss, stringResource(R.string.plus_titre), true) {
        PlusMenuContent(onDismiss, actions, tabIndex, onImport, onSelect, viewModel, sessionStatus, capabilities)
    }
}

/**
 * Forwards to ListRow. The subtitle defaults to null and enabled defaults to true.
 */
@Composable
fun PlusMenuItem(
    label: String,
    icon: Int,
    subtitle: String? = null,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    ListRow(label, icon = icon, subtitle = subtitle, enabled = enabled, onClick = onClick)
}

@Composable
fun MainScreen(viewModel: CockpitViewModel) {
    val navController = rememberNavController()
    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    // Notifier and MessageHost share one SnackbarHostState and one coroutine scope, so both post
    // to the same snackbar host.
    val notifier = remember { Notifier(snackbarHostState, scope) }
    val messageHost = remember { MessageHost(snackbarHostState, scope) }
    // These open or closed flags use rememberSaveable so they outlive configuration changes,
    // unlike refreshTick below.
    val meetingPicker = rememberSaveable { mutableStateOf(false) }
    val noteEditor = rememberSaveable { mutableStateOf(false) }
    val planEditor = rememberSaveable { mutableStateOf(false) }
    val plusMenuOpen = rememberSaveable { mutableStateOf(false) }
    val detailsOpen = rememberSaveable { mutableStateOf(false) }
    val filtersOpen = rememberSaveable { mutableStateOf(false) }
    // The effect is keyed on Unit, so viewModel.start() runs once when MainScreen enters
    // composition and not on each recomposition.
    LaunchedEffect(Unit) {
        viewModel.start()
    }
    // Held with plain remember, so it restarts at 0 when recreated. It is passed both to
    // handlePendingAction and to TabScaffold.
    val refreshTick = remember { mutableIntStateOf(0) }
    val searchOpen = rememberSaveable { mutableStateOf(false) }
    // Keyed on navController, which rememberNavController keeps stable. The lambdas capture the
    // MutableState objects, not their values, so later calls still write the live flags.
    val actions = remember(navController) {
        TabActions(
            navController,
            {
                // Opening one editor clears the other editor and the meeting picker, so this path
                // leaves only one of the three set.
                noteEditor.value = true
                planEditor.value = false
                meetingPicker.value = false
            },
            {
                noteEditor.value = false
                planEditor.value = true
                meetingPicker.value = false
            },
            { plusMenuOpen.value = true },
            { searchOpen.value = true },
        )
    }
    val context = LocalContext.current
    val stateHolder = viewModel.state.collectAsState()
    val filterHolder = viewModel.filter.collectAsState()
    val etat = stateHolder.value
    val filter = filterHolder.value
    // Compteurs affichés en pastille sur les onglets.
    val counters = remember(etat, filter) {
        val state = stateHolder.value
        if (state != null) {
            // This scope hides the coroutine scope above. It is the normalized assignee taken from
            // the filter, and "tout" means no owner restriction.
            val scope = TaskUtils.normalizeAssignee(state, filterHolder.value)
            val projects = state.projets
            val today = DateLabels.today()
            // Dates are compared as strings, which only orders correctly if echeance uses the same
            // ISO yyyy-MM-dd form as LocalDate.toString().
            val todayKey = today.toString()
            // The week window is today plus six days, inclusive, so it covers seven calendar days.
            val weekEndKey = today.plusDays(6L).toString()
            // Only tasks that pass the owner filter for the current scope and are not done feed
            // the task badges.
            val open = TaskUtils.filterTasksByOwner(state.taches, state, scope).filter { TaskUtils.isNotDone(it) }
            // Urgentes (pour le périmètre courant) ou échues aujourd'hui.
            val todayCount = open.count { t ->
                val urgent = if (!t.focus) {
                    false
                } else if (state.equipe != null && scope != "tout") {
                    t.responsable == TaskUtils.resolveOwner(state, scope)
                } else {
                    true
                }
                if (urgent) {
                    true
                } else {
                    val due = t.echeance
                    // A non-urgent task counts if it is due today or earlier, unless isLate marks
                    // it as late.
                    due != null && due <= todayKey && !TaskUtils.isLate(t, today)
                }
            }
            val weekCount = open.count { t ->
                val due = t.echeance
                // The same rule is applied over the week window. A task due today passes both
                // tests, so it can be counted in both badges.
                due != null && due <= weekEndKey && !TaskUtils.isLate(t, today)
            }
            // Projets actifs de premier niveau (sans parent connu).
            val activeProjects = projects.count { p ->
                val parentId = p.parentId
                // A project whose parentId points to a project missing from the list also counts
                // as top-level.
                p.etat == "actif" && (parentId == null || projects.none { it.id == parentId })
            }
            val overdueCount = open.count { t ->
                val due = t.echeance
                // The comparison is strictly before today, so a task due today is not overdue.
                // This uses the date string alone, not isLate.
                due != null && due < todayKey
            }
            // Contacts are filtered by the same scope. One counts when its relance is today or
            // earlier, and contacts without a relance are skipped.
            val followUpCount = TaskUtils.filterContacts(state.contacts, state, scope).count { f ->
                val due = f.relance
                due != null && due <= todayKey
            }
            CounterSet(todayCount, weekCount, activeProjects, overdueCount, followUpCount)
        } else {
            // While the state is still null, every badge shows zero.
            CounterSet(0, 0, 0, 0, 0)
        }
    }
    val pendingActionState = viewModel.pendingAction.collectAsState()
    val pendingAction = pendingActionState.value
    // Keyed on the collected value, so the effect restarts each time the pending action changes.
    // The requests, notices and deep links below follow the same pattern.
    LaunchedEffect(pendingAction) {
        actions.handlePendingAction(viewModel, pendingActionState.value, noteEditor, planEditor, meetingPicker, refreshTick)
    }
    val pendingRequestState = viewModel.pendingRequest.collectAsState()
    val pendingRequest = pendingRequestState.value
    LaunchedEffect(pendingRequest) {
        viewModel.handleRequest(pendingRequestState.value, notifier, context, actions)
    }
    val noticeState = viewModel.notice.collectAsState()
    val notice = noticeState.value
    LaunchedEffect(notice) {
        viewModel.showNotice(noticeState.value, notifier)
    }
    val deepLinkState = viewModel.deepLink.collectAsState()
    val deepLink = deepLinkState.value
    LaunchedEffect(deepLink) {
        viewModel.openLink(deepLinkState.value, actions)
    }
    val backStackEntry = navController.currentBackStackEntryAsState()
    val destination = backStackEntry.value?.destination
    // Checked separately because FlotteDetailRoute is not in tabRoutes.
    val onFlotteDetail = destination != null && destination.hasRoute(FlotteDetailRoute::class)
    // Le détail d'un véhicule garde l'onglet Flotte sélectionné.
    val currentTab = tabRoutes.firstOrNull { route ->
        destination != null && destination.hierarchy.any { it.hasRoute(route::class) }
    } ?: if (onFlotteDetail) RouteFlotte else null
    // If no tab route matches and the destination is not the fleet detail, currentTab is null and
    // the tab bar is hidden. On the fleet detail no tab route matches, so the fallback selects
    // RouteFlotte and the tabs stay visible.
    val showTabs = currentTab != null
    // Only Jour, Agenda and Revue take counters. Revue also passes an extra true argument.
    val tabs = listOf(
        TabItem(RouteJour, stringResource(R.string.onglet_jour), R.drawable.ic_jour, counters.aujourdhui),
        TabItem(RouteAgenda, stringResource(R.string.onglet_agenda), R.drawable.ic_semaine, counters.semaine),
        TabItem(RouteFlotte, stringResource(R.string.onglet_flotte), R.drawable.ic_flotte),
        TabItem(RouteTableau, stringResource(R.string.onglet_tableau), R.drawable.ic_tableau),
        TabItem(RouteRevue, stringResource(R.string.onglet_revue), R.drawable.ic_revue, counters.revue, true),
        TabItem(RouteAssistant, stringResource(R.string.onglet_assistant), R.drawable.ic_assistant),
    )
    // The height of the navigation bar, passed on to TabScaffold.
    val bottomInset = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
    // LocalNotifier and LocalMessageHost are provided to everything composed inside TabScaffold.
    CompositionLocalProvider(LocalNotifier provides notifier, LocalMessageHost provides messageHost) {
        TabScaffold(
            actions, meetingPicker, viewModel, counters, detailsOpen, filtersOpen, plusMenuOpen, navController,
            showTabs, tabs, currentTab, onFlotteDetail, backStackEntry, stateHolder, noteEditor, planEditor,
            searchOpen, messageHost, snackbarHostState, bottomInset, refreshTick,
        )
    }
}
