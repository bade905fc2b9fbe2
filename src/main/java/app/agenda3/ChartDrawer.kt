/*
 * Draws a response-time chart onto a Compose DrawScope. Kind 0 reads PointSonde entries, which
 * have nullable timestamps, and any other kind reads VerificationSite entries. In both branches,
 * points sets the time span and marks failed checks with red vertical bars. The ms values in bars
 * set the vertical scale and form a line drawn over those bars. Positions come from
 * ConnexionComposables.interpolateX and interpolateY, and both lists must hold the type matching
 * kind, or the casts throw.
 */
package app.agenda3

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import app.theme2.ColorPalette
import app.donnees.api.PointSonde
import app.donnees.api.VerificationSite

class ChartDrawer(
    private val kind: Int,
    private val points: List<Any>,
    private val bars: List<Any>,
    private val style: ColorPalette,
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        if (kind == 0) {
            // If the first point has no timestamp, nothing is drawn at all; points must be
            // non-empty, since first() throws on an empty list.
            val startTime = points.first().let { it as PointSonde }.t ?: return
            // endTime stays at least one millisecond past startTime so the span is never zero: a
            // start of 5000 with a last t of 5000 or earlier gives 5001. A missing last timestamp
            // also falls back to startTime + 1.
            val endTime = points.last().let { it as PointSonde }.t?.coerceAtLeast(startTime + 1L)
                ?: (startTime + 1L)
            // The vertical scale is the largest ms in bars, raised to 1 when all are zero. bars
            // must be non-empty and every entry needs non-null ms and t, or maxOf and !! throw.
            val maxMillis = bars.maxOf { point -> (point as PointSonde).ms!! }.coerceAtLeast(1)

            // failed checks are drawn as thin vertical bars
            points.filter { point -> !(point as PointSonde).ok && point.t != null }.forEach { point ->
                val time = (point as PointSonde).t!!
                val x = ConnexionComposables.interpolateX(
                    startTime,
                    endTime,
                    drawScope,
                    time,
                )
                // Each failure bar spans the full height, half-transparent and 1.2 pixels wide,
                // centered on x.
                drawScope.drawRect(
                    color = style.red.copy(alpha = 0.5f),
                    topLeft = Offset(x - 0.6f, 0.0f),
                    size = Size(1.2f, drawScope.size.height),
                )
            }

            // The path is drawn after the failure bars so the line sits on top. The first entry
            // starts it with moveTo and each later one extends it with lineTo, following list
            // order rather than time order.
            val path = Path()
            for ((index, point) in bars.withIndex()) {
                val pointSonde = point as PointSonde
                if (index == 0) {
                    val time = pointSonde.t!!
                    val x = ConnexionComposables.interpolateX(
                        startTime,
                        endTime,
                        drawScope,
                        time,
                    )
                    val y = ConnexionComposables.interpolateY(
                        maxMillis = maxMillis,
                        scope = drawScope,
                        value = pointSonde.ms!!,
                    )
                    path.moveTo(x, y)
                } else {
                    val time = pointSonde.t!!
                    val x = ConnexionComposables.interpolateX(
                        startTime,
                        endTime,
                        drawScope,
                        time,
                    )
                    val y = ConnexionComposables.interpolateY(
                        maxMillis = maxMillis,
                        scope = drawScope,
                        value = pointSonde.ms!!,
                    )
                    path.lineTo(x, y)
                }
            }

            drawScope.drawPath(
                path = path,
                color = style.data,
                style = Stroke(
                    width = with(drawScope) { 1.5.dp.toPx() },
                    cap = StrokeCap.Round,
                    join = StrokeJoin.Round,
                ),
            )
            // Returning here keeps the VerificationSite branch below from running for kind 0.
            return
        }

        // VerificationSite timestamps are non-null, so there is no early return; the same
        // one-millisecond minimum span applies.
        val startTime = points.first().let { it as VerificationSite }.t
        val endTime = points.last().let { it as VerificationSite }.t.coerceAtLeast(startTime + 1L)
        val maxMillis = bars.maxOf { point -> (point as VerificationSite).ms!! }.coerceAtLeast(1)

        // failed checks are drawn as thin vertical bars
        points.filter { point -> !(point as VerificationSite).ok }.forEach { point ->
            val x = ConnexionComposables.interpolateX(startTime, endTime, drawScope, (point as VerificationSite).t)
            // Here the bar offset and width are given in dp, so they scale with screen density.
            drawScope.drawRect(
                color = style.red.copy(alpha = 0.55f),
                topLeft = Offset(x - with(drawScope) { 0.6.dp.toPx() }, 0.0f),
                size = Size(with(drawScope) { 1.2.dp.toPx() }, drawScope.size.height),
            )
        }

        val path = Path()
        for ((index, point) in bars.withIndex()) {
            val verificationSite = point as VerificationSite
            if (index == 0) {
                path.moveTo(
                    ConnexionComposables.interpolateX(startTime, endTime, drawScope, verificationSite.t),
                    ConnexionComposables.interpolateY(maxMillis, drawScope, verificationSite.ms!!),
                )
            } else {
                path.lineTo(
                    ConnexionComposables.interpolateX(startTime, endTime, drawScope, verificationSite.t),
                    ConnexionComposables.interpolateY(maxMillis, drawScope, verificationSite.ms!!),
                )
            }
        }

        drawScope.drawPath(
            path = path,
            color = style.data,
            style = Stroke(
                width = with(drawScope) { 1.6.dp.toPx() },
                cap = StrokeCap.Round,
                join = StrokeJoin.Round,
            ),
        )
    }
}
