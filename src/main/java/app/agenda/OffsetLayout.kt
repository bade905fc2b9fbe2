package app.agenda

import h2.d1_2
import h2.o0_2
import h2.r0_2

class OffsetLayout(
    @JvmField val offsetIndex: Int
) : i7.f_2 {
    /**
     * Measures the child with the incoming constraints unchanged, then offsets it horizontally
     * according to its index.
     */
    override fun a(p0: Any?, p1: Any?, p2: Any?): Any? {
        var x: Int
        val layoutScope = p0 as r0_2
        val measurable: o0_2 = p1 as o0_2
        val constraints: g3.a_2 = p2 as g3.a_2
        val placeable: d1_2 = measurable.e(constraints.a)
        // 48 dp per index; the first item is nudged by 2 dp, the others are centred on their line
        x = layoutScope.S((offsetIndex * 48).toFloat())
        x += if (offsetIndex == 0) {
            layoutScope.S(2f)
        } else {
            -placeable.f / 2
        }
        val w = placeable.e
        val h = placeable.f
        val placement = OffsetPlacement(x, 0, placeable)
        return si.velmelio.app.R(w, h, emptyMap(), placement)
    }
}
