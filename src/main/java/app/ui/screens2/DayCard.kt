/*
 * Draws a day card in three parts: a full-width header row, a 12-unit spacer, and a box sized from
 * the hour range whose content is a TimeGrid built from the same fields. The header shows a title
 * and, only when expectedCount is positive, a count text. The composer arrives as o2; when
 * composer.R reports nothing to draw, only composer.U runs. Each a0 call is matched by a later
 * p(false), and the header row is closed by p(true).
 */
package app.ui.screens2

import app.ui.handlers.s1_2
import androidx.compose.foundation.layout.LayoutWeightElement
import app.model.f1_2
import u0.e4_2

class DayCard(
    @JvmField val hourHeight: Float,
    @JvmField val endHour: Int,
    @JvmField val startHour: Int,
    @JvmField val colors: x9.b_2,
    @JvmField val expectedCount: Int,
    @JvmField val entries: List<f9.g6_2>,
    @JvmField val events: List<f9.k9_2>,
    @JvmField val nowMinutes: Int,
    @JvmField val entryEndOf: i7.c_2,
    @JvmField val onEventClick: i7.c_2,
    @JvmField val eventEndOf: i7.c_2,
) : i7.f_2 {
    override fun a(o1: Any?, o2: Any?, o3: Any?): Any {
        val composer = o2 as y0.r_2
        val changed = o3 as Int
        if (composer.R(changed and 1, (changed and 0x11) != 16)) {
            val modifier = k1.o.a
            val headerModifier = androidx.compose.foundation.layout.d_2.d(modifier, 1.0f)
            // Header row: title on the left, planned count on the right
            val measurePolicy = s1_2.a(a0.k_2.a, k1.c_2.n, composer, 0)
            val compositeKeyHash = composer.T.hashCode()
            val localMap = composer.l()
            val materialized = k1.a_2.c(headerModifier, composer)
            val constructor = j2.i.b
            composer.d0()
            if (composer.S) {
                composer.k(constructor)
            } else {
                composer.n0()
            }
            y0.b_2.y(j2.i.f, measurePolicy, composer)
            y0.b_2.y(j2.i.e, localMap, composer)
            val setCompositeKeyHash = j2.i.g
            // The composite key hash is written when composer.S is set or when the value read back
            // by O() differs from it.
            if (composer.S || composer.O() != compositeKeyHash) {
                p.e0_2.r(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
            }
            y0.b_2.y(j2.i.d, materialized, composer)
            // a.a_2.v1 receives the French and the English title. Whichever it returns takes the
            // leftover row width through the weight-1 element, which pushes the count to the right
            // edge.
            val title = a.a_2.v1("La journée", "The day")
            val titleStyle = x9.h_2.f
            val colors = colors
            val textColor = colors.i
            if (!(1.0f > 0.0)) {
                b0.a_2.a("invalid weight; must be greater than zero")
            }
            e4_2.b(title, LayoutWeightElement(1.0f, true), textColor, 0L, 0L, null, null, 0L, 0, false, 0, 0,
                titleStyle, composer, 0, 0, 131064)
            val expectedCount = expectedCount
            // Each branch opens a group with its own constant, so the p(false) below closes a
            // group whichever way the count goes.
            if (expectedCount > 0) {
                composer.a0(-995080998)
                val countText = a0.o0_2.B(f1_2.e(expectedCount), " prévues")
                val countStyle = x9.h_2.l
                e4_2.b(countText, null, colors.i, 0L, 0L, null, null, 0L, 0, false, 0, 0, countStyle, composer, 0, 0,
                    131066)
            } else {
                composer.a0(-1010925656)
            }
            composer.p(false)
            composer.p(true)
            a0.e_2.d(androidx.compose.foundation.layout.d_2.f(modifier, 12f), composer)
            val gridModifier = androidx.compose.foundation.layout.d_2.d(modifier, 1.0f)
            val endHour = endHour
            val startHour = startHour
            val hourHeight = hourHeight
            // The box height is (endHour - startHour) * hourHeight + 8. Hours 8 to 18 at 60 per
            // hour give 608, which is the 600 span from the first to the last hour line of the
            // grid, plus 8.
            a0.e_2.a(
                androidx.compose.foundation.layout.d_2.f(gridModifier, (endHour - startHour) * hourHeight + 8), null,
                g1.k_2.d(
                    933910152,
                    TimeGrid(startHour, endHour, hourHeight, colors, entries, events, nowMinutes, entryEndOf,
                        onEventClick, eventEndOf),
                    composer
                ),
                composer, 3072, 6
            )
        } else {
            composer.U()
        }
        return v6.y_2.a
    }
}
