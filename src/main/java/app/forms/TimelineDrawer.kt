package app.forms

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import app.model.ResourcePlan
import app.theme.AppColors
import java.time.LocalDate

/** Dessine la frise d'une tache : rail de fond, bande du planning prevu, barre de progression
 * entre [barStart] et [barEnd], repere de la date de debut et pastille de fin. */
class TimelineDrawer(
    private val colors: AppColors,
    private val task: ResourcePlan,
    private val barStart: Float,
    private val barEnd: Float,
    private val startDate: LocalDate?,
    private val markerColor: Color,
    private val today: LocalDate,
    private val progress: Double,
) : (DrawScope) -> Unit {
    /**
     * All x positions are fractions of the width (0 to 1) multiplied by size.width; for example,
     * on a 300 px width a fraction of 0.25 lands at 75 px.
     */
    override fun invoke(drawScope: DrawScope) {
        with(drawScope) {
            val midY = size.height / 2f

            // Rail de fond
            drawRect(colors.track, Offset(0f, midY - 1.dp.toPx()), Size(size.width, 2.dp.toPx()))
            // Bande du planning prevu
            task.plannedWindow?.let { window ->
                drawRect(
                    color = colors.green.copy(alpha = 0.16f),
                    topLeft = Offset(size.width * timelineFraction(today, progress, window.start), midY - 6.dp.toPx()),
                    size = Size(size.width * (timelineFraction(today, progress, window.end) - timelineFraction(today, progress, window.start)), 12.dp.toPx()),
                )
            }
            // Barre de progression
            drawRect(colors.green, Offset(size.width * barStart, midY - 1.5.dp.toPx()), Size((barEnd - barStart) * size.width, 3.dp.toPx()))

            // The red overlay and gold marker need a start date; without one, only the marker at
            // barStart is drawn.
            if (startDate != null) {
                val startFraction = timelineFraction(today, progress, startDate)
                // A late task is painted red from the start date to barEnd, over the green bar; if
                // the start lies after barEnd the width is negative.
                if (task.status == "en_retard") {
                    drawRect(colors.red, Offset(size.width * startFraction, midY - 1.5.dp.toPx()), Size((barEnd - startFraction) * size.width, 3.dp.toPx()))
                }
                // Repere de la date de debut
                drawRect(colors.gold, Offset(size.width * startFraction - 1.dp.toPx(), midY - 14.dp.toPx()), Size(2.dp.toPx(), 28.dp.toPx()))
            }
            // Repere du debut de la barre
            drawRect(colors.marker, Offset(size.width * barStart - 1.dp.toPx(), midY - 10.dp.toPx()), Size(2.dp.toPx(), 20.dp.toPx()))
            // The end dot is drawn as a 9 dp blue ring under a 7 dp disc in markerColor, leaving a
            // 2 dp blue border.
            drawCircle(colors.blue, 9.dp.toPx(), Offset(size.width * barEnd, midY))
            drawCircle(markerColor, 7.dp.toPx(), Offset(size.width * barEnd, midY))
        }
    }
}
