/*
 * Fills the left fraction of the canvas with a horizontal gradient from startColor to endColor,
 * given as packed Color values. Because endX is the filled width, the whole color range spans only
 * that part. For example, fraction 0.4 on a 250px canvas gradients over 0–100px. A fraction of
 * zero or less draws nothing.
 */
package app.chart

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

class GradientBackground(
    private val fraction: Float,
    private val startColor: ULong,
    private val endColor: ULong,
) : (DrawScope) -> Unit {

    override fun invoke(drawScope: DrawScope) {
        val scope = drawScope
        if (fraction > 0f) {
            val width = scope.size.width * fraction
            val brush = Brush.Companion.horizontalGradient(
                colors = listOf(Color(startColor), Color(endColor)),
                startX = 0.0f,
                endX = width,
            )
            // Rounded with a radius equal to the full height
            scope.drawRoundRect(
                brush = brush,
                topLeft = Offset.Zero,
                size = Size(width, scope.size.height),
                cornerRadius = CornerRadius(scope.size.height),
            )
        }
    }
}
