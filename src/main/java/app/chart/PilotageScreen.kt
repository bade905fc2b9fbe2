package app.chart

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.routes.NavController
import app.tasks.BackHeader
import app.tasks.getContainer
import app.theme2.LocalColorPalette
import app.theme2.TextStyles
import app.ui.PillButton
import si.velmelio.app.R

/**
 * Pilotage (RoutePilotage): tasks created and done per slot of the period, as bars or a table;
 * the period moves back and forth, a tap on a slot shows its figures.
 */
@Composable
fun PilotageScreen(navigator: NavController, contentPadding: PaddingValues = PaddingValues()) {
    val container = getContainer()
    val context = LocalContext.current
    val vm: ChartViewModel = viewModel {
        ChartViewModel(ChartRepository(container), context.getSharedPreferences("velmelio-ui", android.content.Context.MODE_PRIVATE))
    }
    val etat = vm.uiState.collectAsState().value
    val colors = LocalColorPalette.current
    val choisi = remember { mutableStateOf<Int?>(null) }
    Column(Modifier.fillMaxSize().padding(contentPadding).verticalScroll(rememberScrollState())) {
        BackHeader(stringResource(R.string.ecran_pilotage), null, navigator::goBack)
        Column(Modifier.padding(horizontal = 20.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            val kpi = etat.kpis
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                PillButton("‹", { choisi.value = null; vm.shiftPeriod(-1) })
                Text(kpi?.periode?.libelle.orEmpty(), Modifier.weight(1f), color = colors.text, style = TextStyles.title)
                PillButton("›", { choisi.value = null; vm.shiftPeriod(1) })
            }
            if (etat.erreur) Text(stringResource(R.string.chf_erreur), color = colors.red)
            if (kpi != null) {
                PillButton(stringResource(if (etat.serieEnTableau) R.string.chf_graphique else R.string.chf_tableau), vm::basculerTableau)
                val serie = kpi.serie
                if (etat.serieEnTableau) {
                    Row { listOf("", stringResource(R.string.chf_creees), stringResource(R.string.chf_faites)).forEach { Text(it, Modifier.weight(1f), color = colors.soft) } }
                    serie.forEach { p ->
                        Row { listOf(p.libelle, p.creees.toString(), p.faites.toString()).forEach { Text(it, Modifier.weight(1f), color = colors.text) } }
                    }
                } else {
                    val max = serie.maxOfOrNull { maxOf(it.creees, it.faites) }?.coerceAtLeast(1) ?: 1
                    Row(Modifier.fillMaxWidth().height(140.dp), horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.Bottom) {
                        serie.forEachIndexed { i, p ->
                            Column(Modifier.weight(1f).fillMaxHeight().clickable { choisi.value = i }, horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Bottom) {
                                Row(Modifier.weight(1f), verticalAlignment = Alignment.Bottom, horizontalArrangement = Arrangement.spacedBy(2.dp)) {
                                    Box(Modifier.width(8.dp).fillMaxHeight(p.creees / max.toFloat()).background(colors.soft))
                                    Box(Modifier.width(8.dp).fillMaxHeight(p.faites / max.toFloat()).background(colors.green))
                                }
                                Text(p.libelle, color = colors.soft, style = TextStyles.labelSmall)
                            }
                        }
                    }
                    choisi.value?.let { serie.getOrNull(it) }?.let { p ->
                        Text(stringResource(R.string.chf_detail, p.libelle, p.creees, p.faites), color = colors.text)
                    }
                }
            }
        }
    }
}
