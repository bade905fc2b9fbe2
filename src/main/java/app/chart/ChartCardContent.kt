/*
 * Draws the body of the KPI chart card: a header row with the title, two section labels and a
 * toggle, then one of three bodies (the period table, a graph whose scale step comes from max, or
 * an empty message). The toggle only calls onToggle, and the serieEnTableau flag passed in picks
 * both the body and the toggle's label.
 */
package app.chart

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import app.theme2.ColorPalette
import app.theme2.TextStyles
import app.ui.titleStyle
import si.velmelio.app.R
import app.donnees.api.Kpi
import app.donnees.api.PointKpi

@Composable
fun ColumnScope.ChartCardContent(
    serieEnTableau: Boolean,
    kpi: Kpi,
    max: Int,
    palette: ColorPalette,
    points: ArrayList<PointKpi>,
    onToggle: () -> Unit,
) {
    Row(
        Modifier.fillMaxWidth().padding(bottom = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(stringResource(R.string.chf_graphe_titre), color = palette.text, style = titleStyle())
        drawSectionTitle(stringResource(R.string.chf_creees), false)
        drawSectionTitle(stringResource(R.string.chf_faites), true)
        Spacer(Modifier.weight(1f))
        Row(
            Modifier.clickable(role = Role.Button, onClick = onToggle),
            horizontalArrangement = Arrangement.spacedBy(5.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(painterResource(R.drawable.ic_tableau), null, Modifier.size(14.dp), tint = palette.textMuted)
            // The label names the other mode, so in table mode it offers the chart, and in chart
            // mode it offers the table.
            Text(stringResource(if (serieEnTableau) R.string.chf_graphique else R.string.chf_tableau),
                color = palette.textMuted, style = TextStyles.labelMedium)
        }
    }
    // Table mode wins even when max is 0.
    if (serieEnTableau) {
        drawPeriodTable(kpi)
    } else if (max != 0) {
        // Pas de l'échelle : le plus petit 1, 2 ou 5 × 10ⁿ qui atteint le maximum.
        var magnitude = 1L
        var step = magnitude
        search@ while (true) {
            for (m in listOf(1, 2, 5)) {
                step = m * magnitude
                // Example: with max = 37, the candidates 1, 2, 5, 10 and 20 fall short, and 50
                // stops the search. A max below 1 stops at step 1.
                if (step >= max) break@search
            }
            magnitude *= 10
        }
        // With more than 8 points the last argument is true, so drawGraph gets a different layout
        // flag for dense series.
        drawGraph(points, step.toInt(), points.size > 8)
    } else {
        // Reached only in chart mode with max equal to 0.
        Text(stringResource(R.string.chf_graphe_vide), Modifier.padding(top = 4.dp, bottom = 8.dp),
            color = palette.textMuted, style = TextStyles.bodySmall)
    }
}
