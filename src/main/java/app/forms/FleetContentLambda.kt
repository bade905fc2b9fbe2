/*
 * Draws one of two pieces of UI through a three-argument call, chosen by kind. Kind 0 draws a
 * framed box that shows the placeholder label from payload when the text in content is empty. Any
 * other kind draws a Timeline across a track: the canvas, then rows of lanes with positioned
 * clickable bars, then a today label. p2 is passed to every drawing call, and p3 is a flag word
 * that decides whether the body runs or c.U() is called instead. margin and compact set the
 * geometry, and theme supplies the colors.
 */
package app.forms

import app.R
import app.common.LocalizedText
import app.model.Timeline
import app.model.TimelineBar
import app.theme2.ColorPalette
import app.theme2.TextStyles

class FleetContentLambda(val margin: Float, val compact: Boolean, val content: Any?, val theme: ColorPalette, val payload: Any?, val kind: Int) : i7.f_2 {
    override fun a(p1: Any?, p2: Any?, p3: Any?): Any? = when (kind) {
    0 -> {
        val text = content as String
        val label = payload as String
        val clic = p1 as i7.e_2<*, *, *>
        val c = p2 as y0.r_2
        var changed: Int = p3 as Int
        // If neither bit of 6 is set, 4 or 2 is added depending on c.h(clic). Example: a changed
        // of 0 becomes 4. Since 4 and 0x13 is 0, not 18, the second argument below is true. A
        // changed of 18 is left as it is and gives false.
        if ((changed and 6) == 0) changed = changed or if (c.h(clic)) 4 else 2
        if (si.velmelio.app.R(changed and 1, (changed and 0x13) != 18)) {
            val anneauModifier = androidx.compose.foundation.layout.a_2.l(
                DpHelpers.fieldFrame(androidx.compose.foundation.layout.d_2.h(
                    androidx.compose.foundation.layout.d_2.d(k1.o.a, 1f),
                    (s3.a_2.D(g3.f_2(42f), g3.f_2(margin)) as g3.f_2).e,
                    0f, 2)),
                11f, 10f)
            // compact picks alignment k1.c_2.h, otherwise k1.c_2.e.
            val boxAlign2 = a0.q_2.d(if (compact) k1.c_2.h
                else k1.c_2.e, false)
            // The sequence from here through the c.y calls is repeated for each box below. The
            // stamp from c.T.hashCode() is passed on only when c.S is true or c.O() differs from
            // it.
            val compStamp1 = c.T.hashCode()
            val localMap1 = c.l()
            val nodeB1 = k1.a_2.c(anneauModifier, c)
            c.d0()
            if (c.S) c.k(j2.i.b)
            else c.n0()
            y0.b_2.y(j2.i.f, boxAlign2, c)
            y0.b_2.y(j2.i.e, localMap1, c)
            if (c.S || c.O() != compStamp1) p.e0_2.r(compStamp1, c, compStamp1, j2.i.g)
            y0.b_2.y(j2.i.d, nodeB1, c)
            // Text is drawn only when content is empty, using the label with the theme's
            // placeholder color and style. compact passes 1 where the wide layout passes 4.
            // Non-empty text emits only the marker key.
            if (text.isEmpty()) {
                c.a0(1181182479)
                u0.e4_2.b(label, null, theme.placeholderColor, 0L, 0L, null, null, 0L, 2, false,
                    if (compact) 1 else 4,
                    0, TextStyles.placeholder, c, 0, 384, 110586)
            } else {
                c.a0(1172877672)
            }
            c.p(false)
            // Only the 0xe bits of the flag word are passed on, together with clic.
            p.e0_2.q(changed and 0xe, clic, c, true)
        } else c.U()
        Unit
    }
    else -> {
        val tl = content as Timeline
        val selectBar = payload as i7.c_2<*, *>
        val scope = p1 as androidx.compose.foundation.layout.c_2
        val c = p2 as y0.r_2
        var pcc: Int = p3 as Int
        if ((pcc and 6) == 0) pcc = pcc or if (c.f(scope)) 4 else 2
        if (si.velmelio.app.R(pcc and 1, (pcc and 0x13) != 18)) {
            // Example: with scope.b() at 300, margin 40 and compact false, trackW = 300 - 40 - 16
            // = 244 and trackStart = 8 + 40 = 48. With compact true they are 252 and 40.
            val trackW = scope.b() - margin - (if (compact) 8f else 16f)
            val trackStart = (if (compact) 0f else 8f) + margin
            val la = androidx.compose.foundation.layout.b_2.a
            val groupModifier1 = la.b()
            // The canvas is rebuilt only when one of its four inputs is reported changed or the
            // stored value is y0.n_2.a. Otherwise the object from c.O() is reused.
            val effectKey = c.c(trackStart) or c.c(trackW) or c.h(tl) or c.f(theme)
            var dessinTl = c.O()
            val empty = y0.n_2.a
            if (effectKey || dessinTl === empty) {
                dessinTl = TimelineCanvas(trackStart, trackW, tl, theme)
                c.k0(dessinTl)
            }
            s2.b_2.a(groupModifier1, dessinTl as i7.c_2<*, *>, c, 0)
            val ligneModifier = androidx.compose.foundation.layout.a_2.o(
                androidx.compose.foundation.layout.d_2.d(k1.o.a, 1f), 0f, 8f, 0f, 18f, 5)
            val column3Align1 = a0.y_2.a(a0.k_2.c,
                k1.c_2.q, c, 0)
            val compStamp2 = c.T.hashCode()
            val localMap2 = c.l()
            val nodeB2 = k1.a_2.c(ligneModifier, c)
            c.d0()
            if (c.S) c.k(j2.i.b)
            else c.n0()
            y0.b_2.y(j2.i.f, column3Align1, c)
            y0.b_2.y(j2.i.e, localMap2, c)
            if (c.S || c.O() != compStamp2) p.e0_2.r(compStamp2, c, compStamp2, j2.i.g)
            y0.b_2.y(j2.i.d, nodeB2, c)
            c.a0(843002382)
            // Every c.a0 key opened in these loops is closed by a c.p call. Both branches of the
            // compact check below emit a key so that the c.p(false) after it always has one to
            // close.
            for (row in tl.rows) {
                c.a0(843003728)
                for ((ptIdx, pt) in row.lanes.withIndex()) {
                    // The first lane of a row passes 30 where later lanes pass 28.
                    val ptModifier = androidx.compose.foundation.layout.d_2.h(
                        androidx.compose.foundation.layout.d_2.d(k1.o.a, 1f), if (ptIdx > 0) 28f else 30f, 0f, 2)
                    val boxAlign3 = a0.q_2.d(k1.c_2.e,
                        false)
                    val compStamp3 = c.T.hashCode()
                    val localMap3 = c.l()
                    val nodeB3 = k1.a_2.c(ptModifier, c)
                    c.d0()
                    if (c.S) c.k(j2.i.b)
                    else c.n0()
                    y0.b_2.y(j2.i.f, boxAlign3, c)
                    y0.b_2.y(j2.i.e, localMap3, c)
                    if (c.S || c.O() != compStamp3) p.e0_2.r(compStamp3, c, compStamp3, j2.i.g)
                    y0.b_2.y(j2.i.d, nodeB3, c)
                    // The row title is drawn only in compact mode and only inside a row's first
                    // lane.
                    if (compact && ptIdx == 0) {
                        c.a0(-1650465009)
                        var rowTitle: String? = row.project?.name
                        if (rowTitle == null) {
                            // Rows without a project fall back to the fleet label
                            rowTitle = a0.o0_2.o(c, 1886423272, R.string.pg_flotte, c, false)
                        } else {
                            c.a0(1886422745)
                            c.p(false)
                        }
                        u0.e4_2.b(rowTitle,
                            la.a(androidx.compose.foundation.layout.a_2.m(
                                androidx.compose.foundation.layout.d_2.n(k1.o.a,
                                    margin),
                                10f, 0f, 2),
                                k1.c_2.h), theme.rowTitleColor,
                            0L, 0L, null, null, 0L, 2, false, 1, 0,
                            TextStyles.rowTitle,
                            c,
                            0, 24960, 110584)
                    } else c.a0(-1680537892)
                    c.p(false)
                    c.a0(1886439464)
                    for (e in (pt as List<TimelineBar>)) {
                        // Bar start and length act as fractions of the track. With trackW 244 and
                        // trackStart 48, start 0.5 and length 0.25 put the bar at 170 with width
                        // 61.
                        val barModifier = androidx.compose.foundation.layout.d_2.n(
                            androidx.compose.foundation.layout.a_2.i(la.a(k1.o.a, k1.c_2.h),
                                e.start.toFloat() * trackW + trackStart, 0f, 2),
                            e.length.toFloat() * trackW)
                        // A new ClickAction bound to this bar and selectBar is built only when
                        // either one changed or the stored value is the y0.n_2.a marker. Otherwise
                        // the stored action is reused.
                        val changedBar = c.f(selectBar) or c.h(e)
                        var onClick = c.O()
                        if (changedBar || onClick === empty) {
                            onClick = ClickAction(7, selectBar, e)
                            c.k0(onClick)
                        }
                        LocalizedText.TimelineBarItem(e, barModifier, onClick as i7.a_2<*>, c, 8)
                    }
                    c.p(false)
                    c.p(true)
                }
                c.p(false)
            }
            c.p(false)
            c.p(true)
            val lblDate = LocalizedText.stringRes(R.string.es_aujourdhui, c)
            // The today label sits at todayPosition * trackW + trackStart, shifted 5 along and -2
            // across. With the numbers above, a todayPosition of 0.25 gives 61 + 48 + 5 = 114.
            u0.e4_2.b(lblDate, androidx.compose.foundation.layout.a_2.h(
                la.a(k1.o.a, k1.c_2.k),
                tl.todayPosition.toFloat() * trackW + trackStart + 5f, -2f),
                theme.todayColor, 0L, 0L, null, null, 0L, 0, false, 0, 0,
                TextStyles.today, c, 0, 0, 131064)
        } else c.U()
        Unit
    }
    }
}
