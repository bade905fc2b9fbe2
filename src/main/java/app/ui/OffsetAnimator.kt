/*
 * Picks enter and exit specs plus a z-index for a transition between two entries, and remembers
 * each entry's z-index in offsets under its j id. A target that is not in visibleKeys gets the
 * a_2.c pair of m0_2.b and n0_2.b, and offsets is left untouched.
 */
package app.ui

import app.ui.i
import androidx.compose.animation.a_2
import r.m0_2
import r.n0_2

class OffsetAnimator(
    val offsets: p.c0_2,
    val tabState: i,
    val enterSpec: (Any?) -> Any?,
    val exitSpec: (Any?) -> Any?,
    val transitionSpec: (Any?) -> Any?,
    val visibleKeys: y0.n2_2,
    val expandedState: y0.x0_2
) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        val scope = arg as r.q_2
        if ((visibleKeys.value as List<*>).contains(scope.b())) {
            val targetId = (scope.b() as z4.j_2).j
            val zIndices = offsets
            val index = zIndices.b(targetId)
            var zIndex: Float
            if (index >= 0) {
                zIndex = zIndices.c[index]
            } else {
                // A target seen for the first time starts at 0 and is stored, so later transitions
                // read it back.
                zIndices.d(targetId, 0.0f)
                zIndex = 0.0f
            }
            if ((scope.c() as z4.j_2).j != (scope.b() as z4.j_2).j) {
                // Moving forward stacks above, popping stacks below
                if (!(tabState.c.value as Boolean) && !(expandedState.value as Boolean)) {
                    zIndex += 1.0f
                } else {
                    zIndex -= 1.0f
                }
            }
            // The value is stored under scope.c()'s id. With a target at 2, differing ids and both
            // flags false, this stores 3.
            zIndices.d((scope.c() as z4.j_2).j, zIndex)
            return r.y_2(
                enterSpec.invoke(scope) as m0_2,
                exitSpec.invoke(scope) as n0_2,
                zIndex,
                transitionSpec.invoke(scope) as r.x0_2
            )
        }
        return a_2.c(
            m0_2.b,
            n0_2.b
        )
    }
}
