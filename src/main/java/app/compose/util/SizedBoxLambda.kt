/*
 * Emits one control, either inside a row sized from a packed size and arranged according to
 * selected, or placed directly on modifier. Both branches remember a c_2 built from state and pass
 * it with selected to b2.c_2.E. Only the row branch emits a layout node, so it closes two groups
 * where the other branch closes one.
 */
package app.compose.util

import app.ui.handlers.s1_2

/**
 * Composable content that lays out the control in a row sized to [size], or directly on
 * [modifier] when the size is unspecified.
 */
class SizedBoxLambda(
    @JvmField val size: Long,
    @JvmField val selected: Boolean,
    @JvmField val modifier: k1.r_2,
    @JvmField val state: k_2
) : i7.e_2 {
    /**
     * Everything is skipped through composer.U() when the second argument to R is false, which
     * happens only when changed and 3 equals 2.
     */
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as y0.r_2
        val changed = (changedArg as Number).toInt()
        if (composer.R(changed and 1, (changed and 3) != 2)) {
            val empty = y0.n_2.a
            // both packed dimensions are NaN when the size is unspecified
            if (size != 9205357640488583168L) {
                composer.a0(3458246)
                val arrangement = if (selected) a0.e_2.b else a0.e_2.a
                // Width and height are unpacked from size and applied to modifier before the row
                // is built.
                val width = g3.h_2.b(size)
                val height = g3.h_2.a(size)
                val sized = androidx.compose.foundation.layout.d_2.i(modifier, width, height, 0.0f, 0.0f, 12)
                val rowPolicy = s1_2.a(arrangement, k1.c_2.n, composer, 0)
                val hashCode = composer.T.hashCode()
                val locals = composer.l()
                val materialized = k1.a_2.c(sized, composer)
                val constructor = j2.i.b
                composer.d0()
                if (composer.S) {
                    composer.k(constructor)
                } else {
                    composer.n0()
                }
                y0.b_2.y(j2.i.f, rowPolicy, composer)
                y0.b_2.y(j2.i.e, locals, composer)
                val setHash = j2.i.g
                if (composer.S || composer.O() != hashCode) {
                    p.e0_2.r(hashCode, composer, hashCode, setHash)
                }
                y0.b_2.y(j2.i.d, materialized, composer)
                val stateChanged = composer.h(state)
                var onClick = composer.O()
                if (stateChanged || onClick === empty) {
                    // The stored c_2 differs from the other branch only in its second argument, 0
                    // here versus 1 there. It is rebuilt when composer.h reports a new state or
                    // nothing was stored.
                    onClick = c_2(state, 0)
                    composer.k0(onClick)
                }
                // modifier is already applied to the row, so k1.o.a is passed here. p(true) then
                // closes the row node, and p(false) closes the group opened by a0.
                b2.c_2.E(6, onClick as i7.a_2, k1.o.a, composer, selected)
                composer.p(true)
                composer.p(false)
            } else {
                composer.a0(4389176)
                val stateChanged = composer.h(state)
                var onClick = composer.O()
                if (stateChanged || onClick === empty) {
                    onClick = c_2(state, 1)
                    composer.k0(onClick)
                }
                // With no row, the caller's modifier goes directly to b2.c_2.E.
                b2.c_2.E(0, onClick as i7.a_2, modifier, composer, selected)
                composer.p(false)
            }
        } else {
            composer.U()
        }
        return v6.y_2.a
    }
}
