/*
 * Draws a time grid inside the width constraints it receives, in four parts: hour labels and
 * lines, entries, events handed onEventClick through b0_2, and a nowMinutes marker. Every vertical
 * position follows one rule: minutes past startHour * 60, divided by 60, times hourHeight. Column
 * items start after a 46-unit gutter that holds the labels. Start minutes come from a_2.s. Ends
 * come from entryEndOf and eventEndOf, but an event's drawn height uses its own duration instead.
 */
package app.ui.screens2

import app.ui.handlers.s1_2
import androidx.compose.foundation.layout.LayoutWeightElement
import app.donnees.api.g6_2
import app.donnees.api.k9_2
import app.compose.util.u0_2
import u0.e4_2
import u2.o0_2

class TimeGrid(
    @JvmField val startHour: Int,
    @JvmField val endHour: Int,
    @JvmField val hourHeight: Float,
    @JvmField val colors: x9.b_2,
    @JvmField val entries: List<g6_2>,
    @JvmField val events: List<k9_2>,
    @JvmField val nowMinutes: Int,
    @JvmField val entryEndOf: i7.c_2,
    @JvmField val onEventClick: i7.c_2,
    @JvmField val eventEndOf: i7.c_2,
) : i7.f_2 {
    override fun a(o1: Any?, o2: Any?, o3: Any?): Any {
        val rectangle = r1.n_2.a
        val constraints = o1 as androidx.compose.foundation.layout.c_2
        val composer = o2 as y0.r_2
        var changed = o3 as Int
        // When bits 6 of changed are clear, they are filled from composer.f(constraints): 4 if it
        // returns true, 2 otherwise.
        if ((changed and 6) == 0) {
            changed = changed or (if (composer.f(constraints)) 4 else 2)
        }
        if (composer.R(changed and 1, (changed and 0x13) != 18)) {
            val maxWidth = constraints.b()
            val gutter = 46f
            val columnWidth = maxWidth - gutter
            composer.a0(-160506674)
            val modifier = k1.o.a
            val startHour = startHour
            val endHour = endHour
            val hourHeight = hourHeight
            val colors = colors
            // Hour labels and separator lines
            if (startHour <= endHour) {
                var hour = startHour
                while (true) {
                    val lineOffset = (hour - startHour) * hourHeight
                    val minutes = hour * 60
                    // minutes is always a whole number of hours, so each label ends in ":00"; hour
                    // 9 gives "09:00".
                    val label = String.format("%02d:%02d", minutes / 60, minutes % 60)
                    val labelStyle = x9.h_2.l
                    val labelColor = colors.j
                    // Each label sits 8 units above its line. With startHour 8 and hourHeight 60,
                    // the line for hour 10 is at 120 and its label at 112.
                    e4_2.b(label, androidx.compose.foundation.layout.a_2.i(modifier, 0.0f, lineOffset - 8, 1), labelColor,
                        0L, 0L, null, null, 0L, 0, false, 0, 0, labelStyle, composer, 0, 0, 131064)
                    a0.q_2.a(
                        androidx.compose.foundation.a_2.b(
                            androidx.compose.foundation.layout.d_2.f(
                                androidx.compose.foundation.layout.d_2.n(
                                    androidx.compose.foundation.layout.a_2.h(modifier, gutter, lineOffset), columnWidth
                                ), 1f
                            ), colors.f, rectangle
                        ), composer, 0
                    )
                    if (hour == endHour) {
                        break
                    }
                    hour++
                }
            }
            composer.p(false)
            composer.a0(-160496500)
            for (entry in entries) {
                // Every entry must have a non-null e, because the !! throws here otherwise.
                val entryTime = entry.e!!
                val entryStart = a_2.s(entryTime)
                val label = entry.a
                val entryModifier = androidx.compose.foundation.layout.d_2.n(
                    androidx.compose.foundation.layout.a_2.h(modifier, gutter,
                        (entryStart - startHour * 60) / 60.0f * hourHeight), columnWidth
                )
                val minHeight = g3.f_2(18f)
                // Height is the span to entryEndOf(entry) in hours, times hourHeight, less 3. An
                // end of 600 after a start of 570 at hourHeight 60 gives 27. That value goes with
                // the 18-unit minHeight through s3.a_2.D.
                val height = ((entryEndOf.invoke(entry) as Number).toInt() - entryStart) / 60.0f * hourHeight - 3
                m9.d0_2.k(label,
                    androidx.compose.foundation.layout.d_2.f(entryModifier,
                        (s3.a_2.D(minHeight, g3.f_2(height)) as g3.f_2).e),
                    composer, 0)
            }
            composer.p(false)
            composer.a0(-160482268)
            val events = events
            events.forEachIndexed { index, event ->
                val eventTime = event.j!!
                val eventStart = a_2.s(eventTime)
                val eventEndOf = eventEndOf
                // An event overlaps when another event starts before it ends and ends after it starts
                val overlaps = events.withIndex().any { (otherIndex, other) ->
                    otherIndex != index &&
                        a_2.s(other.j!!) < (eventEndOf.invoke(event) as Number).toInt() &&
                        eventStart < (eventEndOf.invoke(other) as Number).toInt()
                }
                // Only events earlier in the list are counted, so the half an event takes depends
                // on list order, not on start times.
                val stillRunning = events.take(index).count { eventStart < (eventEndOf.invoke(it) as Number).toInt() }
                // Overlapping events alternate between the left and right half of the column
                val column = if (overlaps) stillRunning % 2 else 0
                val width = if (overlaps) columnWidth / 2 - 1 else columnWidth
                val done = event.g == "fait"
                // With columnWidth 300, each half is 149 wide. The right half starts at 46 + 151 =
                // 197, which leaves a 2-unit gap after the left half, ending at 195.
                val eventModifier = androidx.compose.foundation.layout.d_2.n(
                    androidx.compose.foundation.layout.a_2.h(modifier,
                        gutter + (if (column == 1) columnWidth / 2 + 1 else 0f),
                        (eventStart - startHour * 60) / 60.0f * hourHeight), width
                )
                val minHeight = g3.f_2(22f)
                val duration = event.m
                // A missing m counts as 30 minutes. The height is this duration in hours times
                // hourHeight, less the 3-unit inset, with a 22-unit minHeight; 60 minutes at
                // hourHeight 60 gives 57.
                val durationMinutes = duration ?: 30
                val inset = 3f
                val sizedModifier = androidx.compose.foundation.layout.d_2.f(eventModifier,
                    (s3.a_2.D(minHeight, g3.f_2(durationMinutes / 60.0f * hourHeight - inset)) as g3.f_2).e)
                val radius = 9f
                val styledModifier = a.a_2.D0(sizedModifier, g0.e_2.a(radius))
                    .g(if (done) u0_2.e(modifier, 1f, colors.g, g0.e_2.a(radius))
                    else androidx.compose.foundation.a_2.b(modifier, colors.y, rectangle))
                val onEventClick = onEventClick
                // Because this uses or rather than ||, both composer.f and composer.h run on every
                // pass. A new b0_2 is built and stored with k0 only when one of them returns true,
                // or when the slot read by O() holds y0.n_2.a. Otherwise the stored action is
                // reused.
                val invalid = composer.f(onEventClick) or composer.h(event)
                var clickAction = composer.O()
                if (invalid || clickAction === y0.n_2.a) {
                    clickAction = b0_2(onEventClick, event, 1)
                    composer.k0(clickAction)
                }
                val rowModifier = androidx.compose.foundation.layout.a_2.l(
                    androidx.compose.foundation.a_2.e(styledModifier, false, null, null, clickAction as i7.a_2, 15),
                    8f, inset
                )
                val measurePolicy = s1_2.a(a0.k_2.g(6f), k1.c_2.n, composer, 6)
                val compositeKeyHash = composer.T.hashCode()
                val localMap = composer.l()
                val materialized = k1.a_2.c(rowModifier, composer)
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
                if (composer.S || composer.O() != compositeKeyHash) {
                    p.e0_2.r(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                }
                y0.b_2.y(j2.i.d, materialized, composer)
                val title = event.b
                val titleStyle = o0_2.a(x9.h_2.g, 0L, 0L, null, null, null, 0L, null, b2.c_2.h0(14), null, 16646143)
                // Only the exact string "fait" marks an event done. A done event draws its title
                // and time in colors.j with f3.l_2.d as the decoration, and uses u0_2.e with
                // colors.g instead of the colors.y fill.
                val titleColor = if (done) colors.j else colors.z
                val decoration = if (done) f3.l_2.d else null
                if (!(1.0f > 0.0)) {
                    b0.a_2.a("invalid weight; must be greater than zero")
                }
                e4_2.b(title, LayoutWeightElement(1.0f, true), titleColor, 0L, 0L, decoration, null, 0L, 2, false, 3, 0,
                    titleStyle, composer, 0, 24960, 110072)
                val timeStyle = x9.h_2.l
                e4_2.b(event.j, null, if (done) colors.j else colors.A, 0L, 0L, null, null, 0L, 0, false, 0, 0,
                    timeStyle, composer, 0, 0, 131066)
                composer.p(true)
            }
            composer.p(false)
            val startMinutes = startHour * 60
            val nowMinutes = nowMinutes
            // Current time marker, only when it falls inside the displayed hours
            if (nowMinutes <= endHour * 60 && startMinutes <= nowMinutes) {
                composer.a0(-678416208)
                // With now at 630, startHour 8 and hourHeight 60, the offset is 150 and the label
                // reads "10:30".
                val nowOffset = (nowMinutes - startMinutes) / 60.0f * hourHeight
                val markerX = 38f
                val dotModifier = androidx.compose.foundation.layout.a_2.h(modifier, markerX, nowOffset - 3)
                val dotSize = 8f
                a0.q_2.a(
                    androidx.compose.foundation.a_2.b(
                        a.a_2.D0(androidx.compose.foundation.layout.d_2.j(dotModifier, dotSize), g0.e_2.a),
                        colors.k, rectangle
                    ), composer, 0
                )
                // The line starts at x 38 and is columnWidth + 8 wide, so it ends at 46 +
                // columnWidth, the full width. It is 2 high and placed 1 above the offset, so the
                // offset falls at its middle.
                a0.q_2.a(
                    androidx.compose.foundation.a_2.b(
                        androidx.compose.foundation.layout.d_2.f(
                            androidx.compose.foundation.layout.d_2.n(
                                androidx.compose.foundation.layout.a_2.h(modifier, markerX, nowOffset - 1),
                                columnWidth + dotSize
                            ), 2f
                        ), colors.k, rectangle
                    ), composer, 0
                )
                val nowLabel = String.format("%02d:%02d", nowMinutes / 60, nowMinutes % 60)
                val nowStyle = o0_2.a(x9.h_2.l, 0L, 0L, y2.s_2.j, null, null, 0L, null, 0L, null, 16777211)
                val markerColor = colors.k
                val alignment = k1.c_2.g
                e4_2.b(nowLabel,
                    androidx.compose.foundation.layout.a_2.i(
                        androidx.compose.foundation.layout.b_2.a.a(modifier, alignment), 0.0f, nowOffset - 19, 1
                    ),
                    markerColor, 0L, 0L, null, null, 0L, 0, false, 0, 0, nowStyle, composer, 0, 0, 131064)
            } else {
                composer.a0(-696855814)
            }
            composer.p(false)
        } else {
            composer.U()
        }
        return v6.y_2.a
    }
}
