/*
 * Paints small decorations into a t1.d_2 draw scope using colors from one ColorPalette: edge
 * strips, rounded and dashed outlines, circles, a clipped striped box and a triangle. An instance
 * holds the palette and a kind fixed at construction, and invoke runs the branch for that kind.
 * Every branch reads the area's width from the high 32 bits of scope.d() and its height from the
 * low 32 bits. Fixed lengths are scaled through scope.C before they are packed into Long geometry
 * for the draw calls.
 */
package app.agenda

import app.theme2.ColorPalette
import r1.g0_2
import kotlin.math.sqrt

// Offsets, sizes and corner radii are packed as (x bits shl 32) or (y bits).
class DrawLambda : Function1<Any?, Any?> {
    /**
     * Kinds 0 through 12 each have a branch, and any other value draws the triangle.
     */
    @JvmField val kind: Int
    @JvmField val palette: ColorPalette

    constructor(palette: ColorPalette, kind: Int) {
        this.kind = kind
        this.palette = palette
    }

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val scope = p1 as t1.d_2
                // The area first gets palette.highlight, then a second shape in the same color is
                // drawn at the packed point with x 0 and y half the height. A height of 40 gives
                // (0, 20).
                t1.d_2.f(scope, palette.highlight, 0L, 0L, 0f, 126)
                val color = palette.highlight
                val radius = scope.C(4f)
                val centerY = Float.fromBits((scope.d() and 0xffffffffL).toInt()) / 2
                t1.d_2.F(scope, color, radius,
                    (0f.toRawBits().toLong() shl 32) or (centerY.toRawBits().toLong() and 0xffffffffL),
                    null, 120)
                return Unit
            }

            1 -> {
                val scope = p1 as t1.d_2
                val color = palette.border
                val height = Float.fromBits((scope.d() and 0xffffffffL).toInt())
                val thickness = 1f
                // Subtracting one scaled unit puts the strip flush with the bottom edge. If
                // scope.C(1f) gives 3 and the height is 48, the strip runs from 45 to 48.
                val top = height - scope.C(thickness)
                val topLeft = (0f.toRawBits().toLong() shl 32) or (top.toRawBits().toLong() and 0xffffffffL)
                val width = Float.fromBits((scope.d() shr 32).toInt())
                val lineHeight = scope.C(thickness)
                t1.d_2.f(scope, color, topLeft,
                    (width.toRawBits().toLong() shl 32) or (lineHeight.toRawBits().toLong() and 0xffffffffL),
                    0f, 120)
                return Unit
            }

            2 -> {
                val scope = p1 as t1.d_2
                val color = palette.border
                val width = Float.fromBits((scope.d() shr 32).toInt())
                val lineHeight = scope.C(1f)
                // 0L packs (0f, 0f) because 0f has all-zero bits, so this strip starts at the
                // top-left and spans the full width. Kind 10 repeats exactly this drawing.
                t1.d_2.f(scope, color, 0L,
                    (width.toRawBits().toLong() shl 32) or (lineHeight.toRawBits().toLong() and 0xffffffffL),
                    0f, 122)
                return Unit
            }

            3 -> {
                val scope = p1 as t1.d_2
                val color = palette.outline
                val width = Float.fromBits((scope.d() shr 32).toInt())
                val two = 2f
                // Half the width is used as both corner radii, so a width of 40 gives (20, 20).
                // Dashes and gaps are two scaled units each.
                val radius = width / two
                val cornerRadius = (radius.toRawBits().toLong() shl 32) or (radius.toRawBits().toLong() and 0xffffffffL)
                val strokeWidth = scope.C(1f)
                val dash = g0_2.a(floatArrayOf(scope.C(two), scope.C(two)))
                t1.d_2.E(scope, color, 0L, 0L, cornerRadius, t1.g_2(strokeWidth, 0f, 0, 0, dash, 14), 230)
                return Unit
            }

            4 -> {
                val scope = p1 as t1.d_2
                val six = 6f
                val corner = scope.C(six)
                val cornerRadius = (corner.toRawBits().toLong() shl 32) or (corner.toRawBits().toLong() and 0xffffffffL)
                // The clip shape covers the full area with the same six-unit corner radius that
                // the dashed border uses afterwards.
                val clip = r1.k_2.a()
                r1.h_2.c(clip,
                    t8.d_2.t(0f, 0f, Float.fromBits((scope.d() shr 32).toInt()),
                        Float.fromBits((scope.d() and 0xffffffffL).toInt()), cornerRadius))
                val drawContext = scope.I()
                // The try/finally makes sure p.e0_2.t receives the value saved here even if a
                // stripe draw throws.
                val previousSize = drawContext.k()
                drawContext.f().k()
                try {
                    // pour s'assurer du cliping dans les origines
                    (drawContext.b as b5.b_2).i(clip)
                    val step = scope.C(12f) * sqrt(2.0).toFloat()
                    val strokeWidth = scope.C(six)
                    // Calcul une rotation à 45 degré
                    var lineOffset = -Float.fromBits((scope.d() and 0xffffffffL).toInt())
                    while (lineOffset < Float.fromBits((scope.d() shr 32).toInt())
                        + Float.fromBits((scope.d() and 0xffffffffL).toInt())) {
                        val color = palette.stripe
                        val height = Float.fromBits((scope.d() and 0xffffffffL).toInt())
                        val end = Float.fromBits((scope.d() and 0xffffffffL).toInt()) + lineOffset
                        // Each line runs from (offset, height) to (offset + height, 0), so its
                        // horizontal and vertical spans are equal.
                        scope.h0(color,
                            (lineOffset.toRawBits().toLong() shl 32) or (height.toRawBits().toLong() and 0xffffffffL),
                            (end.toRawBits().toLong() shl 32) or (0f.toRawBits().toLong() and 0xffffffffL),
                            strokeWidth)
                        lineOffset += step
                    }
                } finally {
                    p.e0_2.t(drawContext, previousSize)
                }
                val borderWidth = scope.C(1f)
                val color = palette.border
                // Insetting by half the border width and shrinking by the full width keeps the
                // stroke inside the area. A 2-unit border on a 100 by 40 area starts at (1, 1)
                // with size 98 by 38.
                val inset = borderWidth / 2
                val topLeft = (inset.toRawBits().toLong() shl 32) or (inset.toRawBits().toLong() and 0xffffffffL)
                val width = Float.fromBits((scope.d() shr 32).toInt()) - borderWidth
                val height = Float.fromBits((scope.d() and 0xffffffffL).toInt()) - borderWidth
                val size = (width.toRawBits().toLong() shl 32) or (height.toRawBits().toLong() and 0xffffffffL)
                val three = 3f
                val dash = g0_2.a(floatArrayOf(scope.C(three), scope.C(three)))
                t1.d_2.E(scope, color, topLeft, size, cornerRadius, t1.g_2(borderWidth, 0f, 0, 0, dash, 14), 224)
                return Unit
            }

            5 -> {
                val scope = p1 as t1.d_2
                val color = palette.highlight
                // Kinds 5, 7 and 8 share this solid 1.5-unit outline and differ only in color and
                // corner radius: 16 units, half the height, and 18 units.
                val corner = scope.C(16f)
                val cornerRadius = (corner.toRawBits().toLong() shl 32) or (corner.toRawBits().toLong() and 0xffffffffL)
                val strokeWidth = scope.C(1.5f)
                t1.d_2.E(scope, color, 0L, 0L, cornerRadius, t1.g_2(strokeWidth, 0f, 0, 0, null, 30), 230)
                return Unit
            }

            6 -> {
                val scope = p1 as t1.d_2
                val color = palette.text
                val minDimension = q1.e_2.b(scope.d())
                val two = 2f
                // Subtracting one unit, half of the two-unit stroke, keeps the ring within the
                // smaller side. If q1.e_2.b returns 24 and C scales 1:1, the radius is 11 and the
                // stroke's outer edge reaches 12.
                val radius = minDimension / two - scope.C(1f)
                val strokeWidth = scope.C(two)
                t1.d_2.F(scope, color, radius, 0L, t1.g_2(strokeWidth, 0f, 0, 0, null, 30), 108)
                return Unit
            }

            7 -> {
                val scope = p1 as t1.d_2
                val color = palette.accent
                val radius = Float.fromBits((scope.d() and 0xffffffffL).toInt()) / 2
                val cornerRadius = (radius.toRawBits().toLong() shl 32) or (radius.toRawBits().toLong() and 0xffffffffL)
                val strokeWidth = scope.C(1.5f)
                t1.d_2.E(scope, color, 0L, 0L, cornerRadius, t1.g_2(strokeWidth, 0f, 0, 0, null, 30), 230)
                return Unit
            }

            8 -> {
                val scope = p1 as t1.d_2
                val color = palette.highlight
                val corner = scope.C(18f)
                val cornerRadius = (corner.toRawBits().toLong() shl 32) or (corner.toRawBits().toLong() and 0xffffffffL)
                val strokeWidth = scope.C(1.5f)
                t1.d_2.E(scope, color, 0L, 0L, cornerRadius, t1.g_2(strokeWidth, 0f, 0, 0, null, 30), 230)
                return Unit
            }

            9 -> {
                val scope = p1 as t1.d_2
                val color = palette.outline
                // Same pattern as kind 6 with a one-unit stroke, so only half a unit is
                // subtracted.
                val radius = q1.e_2.b(scope.d()) / 2 - scope.C(0.5f)
                val strokeWidth = scope.C(1f)
                t1.d_2.F(scope, color, radius, 0L, t1.g_2(strokeWidth, 0f, 0, 0, null, 30), 108)
                return Unit
            }

            10 -> {
                val scope = p1 as t1.d_2
                val color = palette.border
                val width = Float.fromBits((scope.d() shr 32).toInt())
                val lineHeight = scope.C(1f)
                t1.d_2.f(scope, color, 0L,
                    (width.toRawBits().toLong() shl 32) or (lineHeight.toRawBits().toLong() and 0xffffffffL),
                    0f, 122)
                return Unit
            }

            11 -> {
                val scope = p1 as t1.d_2
                val color = palette.outline
                val height = Float.fromBits((scope.d() and 0xffffffffL).toInt())
                val two = 2f
                // Kind 11 rounds by half the height instead of half the width, with three-unit
                // dashes and two-unit gaps.
                val radius = height / two
                val cornerRadius = (radius.toRawBits().toLong() shl 32) or (radius.toRawBits().toLong() and 0xffffffffL)
                val strokeWidth = scope.C(1f)
                val dash = g0_2.a(floatArrayOf(scope.C(3f), scope.C(two)))
                t1.d_2.E(scope, color, 0L, 0L, cornerRadius, t1.g_2(strokeWidth, 0f, 0, 0, dash, 14), 230)
                return Unit
            }

            12 -> {
                val scope = p1 as t1.d_2
                val color = palette.outline
                // Fixed 14-unit corners, with four-unit dashes and three-unit gaps.
                val corner = scope.C(14f)
                val cornerRadius = (corner.toRawBits().toLong() shl 32) or (corner.toRawBits().toLong() and 0xffffffffL)
                val strokeWidth = scope.C(1f)
                val dash = g0_2.a(floatArrayOf(scope.C(4f), scope.C(3f)))
                t1.d_2.E(scope, color, 0L, 0L, cornerRadius, t1.g_2(strokeWidth, 0f, 0, 0, dash, 14), 230)
                return Unit
            }

            else -> { // triangle
                val scope = p1 as t1.d_2
                val path = r1.k_2.a()
                // The three points sit at 15% and 95% of the width. For a 20 by 20 area they are
                // (3, 0), (19, 10) and (3, 20), so the shape points right and is filled with
                // palette.secondary.
                path.f(Float.fromBits((scope.d() shr 32).toInt()) * 0.15f, 0f)
                path.e(Float.fromBits((scope.d() shr 32).toInt()) * 0.95f,
                    Float.fromBits((scope.d() and 0xffffffffL).toInt()) / 2)
                path.e(Float.fromBits((scope.d() shr 32).toInt()) * 0.15f,
                    Float.fromBits((scope.d() and 0xffffffffL).toInt()))
                path.a.close()
                t1.d_2.l0(scope, path, palette.secondary, 0f, null, 60)
                return Unit
            }
        }
    }
}
