/*
 * Draws a bar chart box inside the given layout constraints: one caption label per axis tick,
 * placed vertically by its value, then a drawing area whose draw callback is a remembered
 * ChartDrawing. Tick labels are formatted by SharedProjects with the series unit and a forced
 * sign. ChartDrawing is rebuilt only when the chart data, colors, maximum or format change, so
 * ordinary recompositions reuse the stored instance.
 */
package app.forms

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.model.ChartData
import app.model.Series
import app.model.SharedProjects
import app.theme2.ColorPalette
import app.theme2.TextStyles

class BarChartBoxContent(
    private val maxValue: Double,
    private val series: ChartData,
    private val format: Series,
    private val colors: ColorPalette,
) : (androidx.compose.foundation.layout.c_2, Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(constraints: androidx.compose.foundation.layout.c_2, composer: Composer, changed: Int) {
        var flags = changed
        if ((changed and 6) == 0) {
            flags = flags or if (composer.changed(constraints)) 4 else 2
        }
        if (composer.shouldExecute((flags and 0x13) != 18, flags and 1)) {
            val w = constraints.b()
            // The drawing area is pushed 52 from the left, so its width is the available width
            // minus that same 52; for example, 300 gives 248.
            val plotWidthDp = w - 52f
            composer.startReplaceableGroup(-1902313108)
            for (tick in series.ticks) {
                // Ticks are held untyped, so each one must be a Number or this cast throws.
                val value = (tick as Number).toDouble()
                val text = SharedProjects.formatProjectValue(
                    value = value,
                    unit = format.unit,
                    signed = true,
                )
                // The label's top offset is a scale read from the bounds, or positive infinity
                // when that check fails, times (range end − value) / maxValue, minus 8. For
                // example, range end 100, value 25, maxValue 100 and scale 200 give 200 × 0.75 − 8
                // = 142.
                val density = constraints.a
                val bounds = constraints.b
                // Axis label placed at the height of its value
                u0.e4_2.b(
                    text,
                    androidx.compose.foundation.layout.a_2.i(
                        androidx.compose.foundation.layout.d_2.n(Modifier, 44f),
                        0.0f,
                        (if (g3.a_2.c(bounds)) density.t0(g3.a_2.g(bounds)) else Float.POSITIVE_INFINITY) *
                            ((series.range.end - value) / maxValue).toFloat() - 8,
                        1,
                    ),
                    colors.muted,
                    0L,
                    0L,
                    null,
                    f3.k_2(6),
                    0L,
                    0,
                    false,
                    1,
                    0,
                    TextStyles.caption,
                    composer,
                    0,
                    24576,
                    113656,
                )
            }
            composer.endReplaceableGroup()
            val canvasModifier = androidx.compose.foundation.layout.d_2.c(
                androidx.compose.foundation.layout.d_2.n(
                    androidx.compose.foundation.layout.a_2.i(Modifier, 52f, 0.0f, 2),
                    plotWidthDp,
                ),
                1.0f,
            )
            val invalid = composer.changedInstance(series) or composer.changed(colors) or
                composer.changed(maxValue) or composer.changedInstance(format)
            var onDraw = composer.rememberedValue()
            if (invalid || onDraw === Composer.Empty) {
                onDraw = ChartDrawing(maxValue, series, format, colors)
                composer.updateRememberedValue(onDraw)
            }
            s2.b_2.a(canvasModifier, onDraw as (Any?) -> Unit, composer, 0)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
