/*
 * Shows the Pilotage screen. PilotageScreen builds the ChartViewModel with its repository and
 * preferences, collects its KpiState, and places a pull-to-refresh list under a back header.
 * chartItems turns one snapshot of that state into keyed list items. The period bar always comes
 * first. A missing KPI set shows a waiting line or an error with a retry, and a present one shows
 * the data sections, with a banner when the last reload failed.
 */
package app.chart

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.donnees.api.EquipeEtat
import app.routes.NavController
import app.tasks.BackHeader
import app.tasks.getContainer
import app.theme2.LocalColorPalette
import app.theme2.TextStyles
import app.ui3.AlertBanner
import app.ui3.CenteredContent
import app.ui3.DatePeriodContent
import app.ui3.ErrorState
import app.ui3.KpiGrid
import app.ui3.PeriodContent
import app.ui3.PeriodHeader
import app.ui3.PeriodNavigator
import app.ui3.PersonsSection
import si.velmelio.app.R

/**
 * Pilotage (RoutePilotage): the period's bar, then its sections in a list pulled to reload
 * (RefreshBoxContent with [chartItems]).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PilotageScreen(navigator: NavController, contentPadding: PaddingValues = PaddingValues()) {
    val container = getContainer()
    val context = LocalContext.current
    // viewModel builds the ChartViewModel only when none is stored yet, so later recompositions
    // reuse it, along with the "velmelio-ui" preferences it was given.
    val vm: ChartViewModel = viewModel {
        ChartViewModel(ChartRepository(container), context.getSharedPreferences("velmelio-ui", android.content.Context.MODE_PRIVATE))
    }
    val etat = vm.uiState.collectAsState()
    // When there is no current space, or it has no team, an empty EquipeEtat is used.
    val equipe = container.currentSpace.collectAsState().value?.equipe ?: EquipeEtat()
    Column(Modifier.fillMaxSize().padding(top = contentPadding.calculateTopPadding())) {
        BackHeader(stringResource(R.string.ecran_pilotage), null, navigator::goBack)
        // The refresh spinner appears only while KPIs are already shown. The first load uses the
        // waiting line in the list instead.
        PullToRefreshBox(etat.value.chargement && etat.value.kpis != null, vm::reload, Modifier.weight(1f)) {
            // The 24 dp added to the bottom inset keeps the last section clear of the screen's
            // edge.
            RefreshBoxContent(contentPadding.calculateBottomPadding() + 24.dp, etat, equipe, navigator, vm)
        }
    }
}

/**
 * The sections of Pilotage, as ActionLambda kind 15 builds them: the period's bar, then while no
 * KPIs are held a waiting line (or the error and a retry); with them, a banner when the last reload
 * failed, the tiles, the chart, the workload (when the KPIs carry people), today, follow-ups and spaces.
 */
fun LazyListScope.chartItems(team: EquipeEtat, navigation: NavController, viewModel: ChartViewModel, state: State<KpiState>) {
    // The state is read once here. Every section lambda captures this snapshot, so the list must
    // be rebuilt to pick up new KPIs.
    val etat = state.value
    val kpi = etat.kpis
    val sections = ArrayList<Pair<String, @Composable () -> Unit>>()
    sections += "barre" to { PeriodNavigator(etat, viewModel) }
    // With no KPIs, the error flag chooses between a retry and the reading text, because there is
    // nothing else to show.
    if (kpi == null) {
        sections += "attente" to {
            CenteredContent {
                if (etat.erreur) ErrorState(stringResource(R.string.chf_erreur), viewModel::reload)
                else Text(stringResource(R.string.chf_lecture), Modifier.padding(top = 4.dp, bottom = 8.dp),
                    color = LocalColorPalette.current.soft, style = TextStyles.bodySmall)
            }
        }
    } else {
        // With KPIs present, an error only adds a banner, and the last KPIs stay visible below it.
        if (etat.erreur) sections += "erreur" to { CenteredContent { AlertBanner(stringResource(R.string.chf_erreur)) } }
        sections += "tuiles" to { CenteredContent { KpiGrid(kpi) } }
        sections += "graphe" to { CenteredContent { drawBarChart(kpi, etat.serieEnTableau, viewModel::basculerTableau) } }
        // The workload section appears only when the KPIs carry a personnes list.
        kpi.personnes?.let { personnes -> sections += "charge" to { CenteredContent { PersonsSection(personnes, team) } } }
        sections += "maintenant" to { CenteredContent { PeriodHeader(kpi) } }
        sections += "relances" to { CenteredContent { DatePeriodContent(kpi, navigation) } }
        sections += "projets" to { CenteredContent { PeriodContent(kpi, navigation) } }
    }
    // The keys are prefixed with "pilotage-" and stay stable across rebuilds, so the list keeps
    // each section's item when others appear or disappear.
    sections.forEach { (cle, contenu) -> item(key = "pilotage-$cle") { contenu() } }
}
