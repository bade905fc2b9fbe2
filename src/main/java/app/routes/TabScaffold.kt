package app.routes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Button
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import app.cockpit.ConfirmationDialog
import app.donnees.api.EtatComplet
import app.model.CounterSet
import app.model.DateLabels
import app.theme2.AppTheme
import app.theme2.TextStyles
import app.ui.components.BottomSheet
import app.ui.components.ListRow
import app.ui.components.MessageHost
import app.ui.components.TabItem
import app.ui.projectform.ProjectFormSheet
import app.viewmodel.CockpitViewModel
import si.velmelio.app.R
import si.velmelio.app.ui.RouteConnexions
import si.velmelio.app.ui.RouteContacts
import si.velmelio.app.ui.RouteJour
import si.velmelio.app.ui.RoutePilotage
import si.velmelio.app.ui.RouteRecherche
import si.velmelio.app.ui.RouteReglages
import si.velmelio.app.ui.RouteTermine
import storage.Session

/**
 * Le cadre de l'écran principal : l'en-tête, le graphe de navigation, la barre d'onglets, le bouton
 * « + », les feuilles et les messages.
 */
@Composable
fun TabScaffold(
    actions: TabActions,
    meetingPicker: MutableState<Boolean>,
    viewModel: CockpitViewModel,
    counters: CounterSet,
    detailsOpen: MutableState<Boolean>,
    filtersOpen: MutableState<Boolean>,
    plusMenuOpen: MutableState<Boolean>,
    navController: NavHostController,
    showTabs: Boolean,
    tabs: List<TabItem>,
    currentTab: Any?,
    onFlotteDetail: Boolean,
    backStackEntry: State<NavBackStackEntry?>,
    stateHolder: State<EtatComplet?>,
    noteEditor: MutableState<Boolean>,
    planEditor: MutableState<Boolean>,
    searchOpen: MutableState<Boolean>,
    messageHost: MessageHost,
    snackbarHostState: SnackbarHostState,
    bottomInset: Dp,
    refreshTick: MutableIntState,
) {
    val palette = AppTheme.LocalColors.current
    Scaffold(
        topBar = {
            if (showTabs) {
                Row(Modifier.fillMaxWidth().statusBarsPadding(), verticalAlignment = Alignment.CenterVertically) {
                    Box(Modifier.weight(1f)) { Header(viewModel, currentTab == RouteJour) }
                    IconButton({ filtersOpen.value = true }) { Icon(painterResource(R.drawable.ic_personne), stringResource(R.string.filtre_titre)) }
                    IconButton({ detailsOpen.value = true }) { Icon(painterResource(R.drawable.ic_points), stringResource(R.string.autres_titre)) }
                }
            }
        },
        bottomBar = {
            if (showTabs) {
                NavigationBar(containerColor = palette.surface) {
                    tabs.forEach { tab ->
                        NavigationBarItem(
                            selected = currentTab == tab.route,
                            onClick = {
                                navController.navigate(tab.route) {
                                    popUpTo(navController.graph.findStartDestination().id) { saveState = true }
                                    launchSingleTop = true
                                    restoreState = true
                                }
                            },
                            icon = {
                                BadgedBox({
                                    if (tab.badge > 0) Badge(containerColor = if (tab.alert) palette.red else palette.accent) { Text(tab.badge.toString()) }
                                }) { Icon(painterResource(tab.icon), null) }
                            },
                            label = { Text(tab.label, maxLines = 1) },
                            // The bar clears the icon's semantics: the badge is told on the item.
                            modifier = Modifier.semantics { if (tab.badge > 0) stateDescription = tab.badge.toString() },
                        )
                    }
                }
            } else {
                Spacer(Modifier.height(bottomInset))
            }
        },
        floatingActionButton = {
            if (showTabs) {
                FloatingActionButton({ plusMenuOpen.value = true }, containerColor = palette.accent, contentColor = palette.accentContrast) {
                    Icon(painterResource(R.drawable.ic_plus), stringResource(R.string.plus_titre))
                }
            }
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
        containerColor = palette.background,
    ) { padding ->
        AppNavHost(actions.navigator, Modifier.fillMaxSize(), padding)
    }
    LaunchedEffect(searchOpen.value) {
        if (searchOpen.value) {
            searchOpen.value = false
            actions.navigator.navigate(RouteRecherche)
        }
    }
    if (plusMenuOpen.value) {
        PlusMenu(
            viewModel, actions, tabRoutes.indexOf(currentTab),
            { editeur ->
                noteEditor.value = editeur == 0
                planEditor.value = editeur == 1
                meetingPicker.value = editeur == 2
            },
            { actions.navigator.navigate(RouteReglages) },
            { plusMenuOpen.value = false },
        )
    }
    if (detailsOpen.value) {
        val close = { detailsOpen.value = false }
        BottomSheet(close, stringResource(R.string.autres_titre)) {
            listOf(
                Triple(RouteContacts, R.string.ecran_contacts, R.drawable.ic_contacts),
                Triple(RouteTermine, R.string.ecran_termine, R.drawable.ic_termine),
                Triple(RouteRecherche, R.string.ecran_recherche, R.drawable.ic_recherche),
                Triple(RoutePilotage, R.string.ecran_pilotage, R.drawable.ic_pilotage),
                Triple(RouteConnexions, R.string.ecran_connexions, R.drawable.ic_lien),
                Triple(RouteReglages, R.string.ecran_reglages, R.drawable.ic_reglages),
            ).forEach { (route, label, icon) ->
                ListRow(stringResource(label), icon) { close(); actions.navigator.navigate(route) }
            }
        }
    }
    if (filtersOpen.value) {
        val close = { filtersOpen.value = false }
        val choisir = { qui: String -> viewModel.container.savedUserState.value = qui; close() }
        BottomSheet(close, stringResource(R.string.filtre_titre)) {
            ListRow(stringResource(R.string.filtre_moi)) { choisir("moi") }
            ListRow(stringResource(R.string.filtre_tout)) { choisir("tout") }
            val equipe = stateHolder.value?.equipe
            equipe?.personnes?.filter { it.id != equipe.moi }?.forEach { personne ->
                ListRow(personne.nom) { choisir(personne.id) }
            }
        }
    }
    ProjectFormSheet(noteEditor, viewModel.container, stateHolder.value?.equipe, actions.draft)
    val confirmation by viewModel.container.confirmation.collectAsState()
    confirmation?.let { ConfirmationSheet(it) }
}

/** La demande de confirmation (retrait d'accès) : le message, annuler et confirmer. */
@Composable
fun ConfirmationSheet(d: ConfirmationDialog) {
    BottomSheet({ d.answer.complete(null) }, d.titre, true) {
        Text(d.message, Modifier.padding(horizontal = 20.dp), style = TextStyles.body, color = AppTheme.LocalColors.current.soft)
        Row(Modifier.fillMaxWidth().padding(20.dp), horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.End)) {
            TextButton({ d.answer.complete(false) }) { Text(stringResource(R.string.annuler)) }
            Button({ d.answer.complete(true) }, enabled = !d.inProgress) { Text(d.confirmLabel) }
        }
    }
}

/** La date du jour et la personne dont on voit les tâches. */
@Composable
fun HeaderContent(expanded: Boolean, viewModel: CockpitViewModel) {
    val palette = AppTheme.LocalColors.current
    val etat by viewModel.state.collectAsState()
    val qui by viewModel.filter.collectAsState()
    Column {
        Text(
            DateLabels.capitalizeSentence(DateLabels.formatWeekdayDate(DateLabels.today())),
            style = if (expanded) TextStyles.heading else TextStyles.bodyLargeBold,
            color = palette.text,
        )
        Text(
            when (qui) {
                "moi" -> stringResource(R.string.filtre_moi)
                "tout" -> stringResource(R.string.filtre_tout)
                else -> etat?.equipe?.findPerson(qui)?.nom ?: qui
            },
            style = TextStyles.caption,
            color = palette.soft,
        )
    }
}

/** Les entrées du menu « + » : nouvelle tâche, import et recherche. */
@Composable
fun PlusMenuContent(
    onDismiss: () -> Unit,
    actions: TabActions,
    tabIndex: Int,
    onImport: () -> Unit,
    onSelect: (Int) -> Unit,
    viewModel: CockpitViewModel,
    sessionStatus: State<Session?>,
    capabilities: State<EtatComplet?>,
) {
    val connected = sessionStatus.value != null
    val choose = { action: () -> Unit -> onDismiss(); action() }
    PlusMenuItem(stringResource(R.string.plus_tache), R.drawable.ic_plus, enabled = connected) { choose { onSelect(0) } }
    PlusMenuItem(stringResource(R.string.plus_import), R.drawable.ic_page, enabled = connected) { choose(onImport) }
    // The search runs on the loaded state.
    PlusMenuItem(stringResource(R.string.plus_recherche), R.drawable.ic_recherche, enabled = capabilities.value != null) { choose(actions.openSearch) }
}
