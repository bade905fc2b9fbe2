/*
 * Draws a grouped bar chart into a DrawScope. It first draws one horizontal grid line per entry in
 * values, then gives each PointKpi an equal-width slot holding two rounded bars for creees and
 * faites, scaled against maxValue. The slot whose index equals selectedIndex gets a hover-colored
 * background drawn before its bars, so the bars sit on top. Each bar's rounded shape goes as a
 * clip path to ChartScreens.drawDualBars, together with the palette and style.
 */
package app.chart

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import app.donnees.api.PointKpi
import app.theme2.ColorPalette

class BarChartDrawer(
    private val values: List<Int>,
    private val bars: ArrayList<PointKpi>,
    private val maxValue: Int,
    private val colors: ColorPalette,
    private val selectedIndex: MutableState<Int?>,
    private val style: GlassDimensions,
) : (DrawScope) -> Unit {

    override fun invoke(drawScope: DrawScope) {
        val scope = drawScope
        with(scope) {
            val height = scope.size.height

            // Horizontal grid lines, the last one drawn with the strong border color
            for ((index, value) in values.withIndex()) {
                // Maps a value to a y position measured from the top. With maxValue 100 and height
                // 200, value 25 gives 150. Value 0 gives 200, which is clamped to 199 so the 1dp
                // line stays inside the canvas.
                val top = ((1f - value / maxValue.toFloat()) * height).coerceIn(0f, height - 1f)
                scope.drawRect(
                    color = if (index == values.lastIndex) colors.borderStrong else colors.border,
                    topLeft = Offset(0f, top),
                    size = Size(scope.size.width, 1.dp.toPx()),
                )
            }

            val width = scope.size.width
            val slotWidth = width / bars.size
            // Bars take 30% of the slot, limited to 4–24dp. At density 1, a 60px slot gives 18px
            // bars.
            val barWidth = (0.3f * slotWidth).coerceIn(4.dp.toPx(), 24.dp.toPx())
            val gap = 3.dp.toPx()

            for ((slotIndex, bar) in bars.withIndex()) {
                val slotLeft = slotWidth * slotIndex

                if (slotIndex == selectedIndex.value) {
                    scope.drawRoundRect(
                        color = colors.hover,
                        topLeft = Offset(slotLeft, 0f),
                        size = Size(slotWidth, height),
                        cornerRadius = CornerRadius(6.dp.toPx()),
                    )
                }

                // Both bars side by side, centered in the slot
                val groupWidth = 2 * barWidth + gap
                // Centers the pair in the slot: with slot 0 at 60px and 18px bars, the group is
                // 39px wide and starts at 10.5.
                val left = slotWidth / 2f + slotLeft - groupWidth / 2f

                // Index 0 (creees, not solid) is the left bar, and index 1 (faites, solid) is the
                // right one.
                for (barIndex in listOf(bar.creees to false, bar.faites to true).withIndex()) {
                    val (count, isSolid) = barIndex.value
                    // A non-positive maxValue gives zero height, so the bar is skipped below.
                    // Counts above maxValue are capped at full height.
                    val ratio = if (maxValue <= 0) 0f else (count / maxValue.toFloat()).coerceIn(0f, 1f)
                    val barHeight = ratio * height
                    if (barHeight <= 0f) continue
                    val x = (barWidth + gap) * barIndex.index + left
                    val rect = RoundRect(
                        left = x,
                        top = height - barHeight,
                        right = x + barWidth,
                        bottom = height,
                        topLeftCornerRadius = CornerRadius(7.dp.toPx()),
                        topRightCornerRadius = CornerRadius(7.dp.toPx()),
                        bottomRightCornerRadius = CornerRadius(3.dp.toPx()),
                        bottomLeftCornerRadius = CornerRadius(3.dp.toPx()),
                    )
                    val clip = Path().apply { addRoundRect(rect) }
                    ChartScreens.drawDualBars(
                        scope,
                        clip,
                        Size(barWidth, barHeight),
                        Offset(x, height - barHeight),
                        isSolid,
                        colors,
                        style,
                    )
                }
            }
        }
    }
}
