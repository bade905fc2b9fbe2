/*
 * Positions a single child beside one of count equal slots across the full width. It places the
 * child 6dp right of slot index, or left of it when there is no room. The layout takes the full
 * max width and the child's height; the child's minimum constraints are dropped so it can measure
 * at its natural size.
 */
package app.chart

import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp

class RowMeasurePolicy(
    private val count: Int,
    private val index: Int,
) : MeasurePolicy {

    override fun MeasureScope.measure(mesurables: List<Measurable>, constraints: Constraints): MeasureResult {
        val placeable = mesurables.first().measure(constraints.copy(minWidth = 0, minHeight = 0))
        val slotWidth = constraints.maxWidth / count.toFloat()
        val gap = 6.dp.toPx()
        var offsetX = (gap + slotWidth * (index + 1)).toInt()
        // Not enough room on the right: place it before the slot instead
        if (placeable.width + offsetX > constraints.maxWidth) {
            // With maxWidth 300, count 5 and index 3 at density 1, offsetX is 246. An 80px child
            // would overflow, so it moves to 180−80−6=94, clamped at 0.
            val shifted = (slotWidth * index - placeable.width - gap).toInt()
            offsetX = if (shifted < 0) 0 else shifted
        }
        return layout(constraints.maxWidth, placeable.height) {
            placeable.placeRelative(offsetX, 0)
        }
    }
}
