package app.chart

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.donnees.api.EquipeEtat
import app.routes.NavController

/**
 * Contenu de la boîte qu'on tire pour recharger : la liste des KPI sur tout
 * l'espace, avec une marge en haut et la marge basse demandée.
 */
@Composable
fun BoxScope.RefreshBoxContent(
    bottomPadding: Dp,
    expanded: State<KpiState>,
    teamState: EquipeEtat,
    session: NavController,
    viewModel: ChartViewModel,
) {
    // The top padding of 4dp is fixed, and the bottom one comes from the caller so the last item
    // can scroll clear of whatever covers the bottom edge.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(top = 4.dp, bottom = bottomPadding),
    ) {
        chartItems(teamState, session, viewModel, expanded)
    }
}
