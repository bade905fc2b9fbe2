/*
 * Draws a forecast chart into a canvas scope, mapping a value v to y = height * (high - v) / scale
 * and a point's x to width times its entry in data.xs. It first lays a thin accent strip across
 * the full width for each entry of data.values. When config.key is "flux" it then draws one
 * rounded bar per point from a zero line. Otherwise it draws a line through the points, a fading
 * fill beneath it and a marker on the last point. Sizes and offsets are packed into one Long, with
 * x or width in the upper 32 bits and y or height in the lower.
 */
package app.forms

import app.model.ForecastData
import app.model.Series
import app.theme2.ColorPalette
import drawing.CanvasScope
import drawing.StrokeStyle
import functions.UnaryFunction
import graphics.BrushFactory
import graphics.ColorValue
import graphics.PathFactory
import graphics.PathHandle

/**
 * scale is the value span mapped onto the full height: with high = 100 and scale = 200, v = 0
 * lands at mid-height.
 */
class ForecastChartCanvas(val scale: Double, val data: ForecastData, val config: Series, val colors: ColorPalette) : UnaryFunction {
    override fun invoke(p1: Any?): Any? {
        val drawScope = p1 as CanvasScope
        val values = data.values
        val points = data.points
        val minValue = data.xs
        val calculatedScale = data.scale
        val d = calculatedScale.high
        // Horizontal grid lines, one pixel-density unit high.
        for (j in values.indices) {
            val currentValue = (values.get(j) as Number).toDouble()
            val f = colors.accent
            // Example: height 400, high 100, scale 200 and value 50 give y = 400 * 0.25 = 100.
            val f2 = Float.fromBits((drawScope.size() and 4294967295L).toInt()) * ((d - currentValue) / scale).toFloat()
            val l2 = (0.0f.toRawBits().toLong() shl 32) or (f2.toRawBits().toLong() and 4294967295L)
            val m = Float.fromBits((drawScope.size() shr 32).toInt())
            // The size packs the full width above a height of one density unit.
            CanvasScope.drawRect(drawScope, f, l2, (drawScope.toPx(1).toRawBits().toLong() and 4294967295L) or (m.toRawBits().toLong() shl 32), 0.0f, 120)
        }
        if (config.key == "flux") {
            // Bars drawn from the zero line, colored by sign.
            val l3 = Float.fromBits((drawScope.size() and 4294967295L).toInt()) * ((d - Math.max(calculatedScale.low, 0.0)) / scale).toFloat()
            // Each point gets width / gap of horizontal room; the bar takes 72 % of it, centred on
            // the point's x.
            val m2 = Float.fromBits((drawScope.size() shr 32).toInt()) / data.gap
            points.forEachIndexed { curX, sp ->
                val value = sp.value
                val f4 = Float.fromBits((drawScope.size() shr 32).toInt()) * (minValue[curX] as Number).toDouble().toFloat()
                val f5 = Float.fromBits((drawScope.size() and 4294967295L).toInt()) * ((d - Math.max(value, 0.0)) / scale).toFloat()
                val f6 = Float.fromBits((drawScope.size() and 4294967295L).toInt()) * ((d - Math.min(value, 0.0)) / scale).toFloat()
                val f7 = if (value >= 0.0) f5 else l3
                // Bars are at least 0.6 px tall, so a value on the baseline still shows as a
                // sliver.
                val max = Math.max(0.6f, if (value >= 0.0) l3 - f5 else f6 - l3)
                val color = if (value < 0.0) colors.negative else colors.primary
                val f8 = 0.36f * m2
                val l6 = (0.72f * m2).toRawBits().toLong() shl 32 or (max.toRawBits().toLong() and 4294967295L)
                val l5 = (f7.toRawBits().toLong() and 4294967295L) or ((f4 - f8).toRawBits().toLong() shl 32)
                // The corner radius is two density units, capped at half the bar width.
                val f9 = Math.min(drawScope.toPx(2), f8)
                CanvasScope.drawRoundRect(drawScope, color, l5, l6, (f9.toRawBits().toLong() and 4294967295L) or (f9.toRawBits().toLong() shl 32), null, 240)
            }
        } else {
            // Line through the points, a filled area beneath it and a marker on the last point.
            val path = PathFactory.create()
            // points and data.xs are indexed together, so xs needs at least as many entries as
            // points.
            points.forEachIndexed { curX2, sp2 ->
                val value2 = sp2.value
                val f10 = Float.fromBits((drawScope.size() shr 32).toInt()) * (minValue[curX2] as Number).toDouble().toFloat()
                val f11 = Float.fromBits((drawScope.size() and 4294967295L).toInt()) * ((d - value2) / scale).toFloat()
                if (curX2 == 0) {
                    path.moveTo(f10, f11)
                } else {
                    path.lineTo(f10, f11)
                }
            }
            // The fill copies the line and closes it down to the bottom edge under the last and
            // first x, so the stroked path stays open.
            val path2 = PathFactory.create()
            PathHandle.addPath(path2, path)
            val l7 = Float.fromBits((drawScope.size() shr 32).toInt()) * (minValue.last() as Number).toDouble().toFloat()
            path2.lineTo(l7, Float.fromBits((drawScope.size() and 4294967295L).toInt()))
            path2.lineTo(Float.fromBits((drawScope.size() shr 32).toInt()) * (minValue.first() as Number).toDouble().toFloat(), Float.fromBits((drawScope.size() and 4294967295L).toInt()))
            path2.nativePath.close()
            CanvasScope.drawBrushPath(
                drawScope,
                path2,
                BrushFactory.verticalGradient(listOf(ColorValue(ColorValue.withAlpha(0.25f, colors.primary)), ColorValue(ColorValue.withAlpha(0.0f, colors.primary))), 0.0f, 0.0f, 14),
                0.0f,
                null,
                60
            )
            CanvasScope.drawPath(drawScope, path, colors.primary, 0.0f, StrokeStyle(drawScope.toPx(2), 0.0f, 1, 1, null, 18), 52)
            val l9 = Float.fromBits((drawScope.size() shr 32).toInt()) * (minValue.last() as Number).toDouble().toFloat()
            val l10 = Float.fromBits((drawScope.size() and 4294967295L).toInt()) * ((d - points.last().value) / scale).toFloat()
            val l12 = (l10.toRawBits().toLong() and 4294967295L) or (l9.toRawBits().toLong() shl 32)
            // The larger halo circle is drawn before the primary one so it shows as a ring;
            // points.last() throws on an empty list, so this branch needs at least one point.
            CanvasScope.drawCircle(drawScope, ColorValue.halo, drawScope.toPx(6), l12, null, 120)
            CanvasScope.drawCircle(drawScope, colors.primary, drawScope.toPx(4), l12, null, 120)
        }
        return Unit
    }

}
