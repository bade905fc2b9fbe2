/*
 * Draws a timeline box. A remembered canvas drawer paints the resource plan, and up to three text
 * labels are laid over it: the due date, today and the arrival date. Each label's x position is a
 * fraction of the box width shifted by a fixed dp amount. topOffset and bottomOffset serve as
 * those width fractions. The drawer is rebuilt only when one of its own inputs changes;
 * arrivalDate is not among them because the drawer never takes it.
 */
package app.forms

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.model.ResourcePlan
import app.theme2.ColorPalette
import app.theme2.TextStyles
import java.time.LocalDate
import si.velmelio.app.R

class DeadlineBoxContent(
    private val theme: ColorPalette,
    private val schedule: ResourcePlan,
    private val startDate: LocalDate,
    private val ratio: Double,
    private val topOffset: Float,
    private val bottomOffset: Float,
    private val dueDate: LocalDate?,
    private val timestamp: Long,
    private val arrivalDate: LocalDate,
) {
    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
        // maxWidth is in dp, so a width fraction multiplied by it gives a dp offset directly.
        val boxWidth = scope.maxWidth

        val drawer = remember(theme, schedule, startDate, ratio, topOffset, bottomOffset, dueDate, timestamp) {
            DeadlineCanvasDrawer(theme, schedule, topOffset, bottomOffset, dueDate, timestamp, startDate, ratio)
        }
        Canvas(Modifier.fillMaxSize(), drawer)

        val dueDate = this.dueDate
        if (dueDate != null) {
            val receiptLabel = stringResource(R.string.vol_echeance, DateText.formatDayMonth(dueDate))
            // Position de l'échéance sur la largeur, bornée pour rester visible
            val labelOffset = datePosition(startDate, ratio, dueDate) * boxWidth - 40.dp
            // For example, if datePosition gives 0.5 on a 300 dp box, the offset is 150 − 40 = 110
            // dp, which lies inside the clamp range 0..210 dp.
            Text(
                receiptLabel,
                Modifier.offset(x = labelOffset.coerceIn(0.dp, boxWidth - 90.dp)),
                color = theme.textSecondary,
                maxLines = 1,
                style = TextStyles.labelSmall,
            )
        }

        // The today label appears only when the two fractions are more than 0.24 apart. For
        // example, 0.30 and 0.60 (gap 0.30) show it, while 0.30 and 0.50 (gap 0.20) hide it.
        if (bottomOffset - topOffset > 0.24f) {
            val todayLabel = stringResource(R.string.es_aujourdhui)
            Text(
                todayLabel,
                with(scope) { Modifier.align(k1.c_2.k) }.offset(x = boxWidth * topOffset),
                color = theme.accent,
                style = TextStyles.labelSmall,
            )
        }

        // The arrival label is placed at bottomOffset of the width minus 45 dp and clamped to
        // 0..width − 100 dp. On a 300 dp box with bottomOffset 0.9, that gives 270 − 45 = 225 dp,
        // which is clamped to 200 dp.
        Text(
            stringResource(R.string.fl_arrivee, DateText.formatDayMonth(arrivalDate)),
            with(scope) { Modifier.align(k1.c_2.k) }
                .offset(x = (boxWidth * bottomOffset - 45.dp).coerceIn(0.dp, boxWidth - 100.dp)),
            color = theme.text,
            textAlign = TextAlign.End,
            maxLines = 1,
            style = TextStyles.labelSmall.copy(fontWeight = y2.s_2.j),
        )
    }
}
