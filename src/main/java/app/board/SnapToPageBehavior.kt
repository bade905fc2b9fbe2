/*
 * Turns a fling velocity into a whole-page snap. A target page is chosen from the fractional index
 * etat.a.h() / pageHeight. s.d_2.c then animates from the current offset to that page, and
 * OffsetUpdater passes each frame's change to animator.
 */
package app.board

import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.min

import app.flow.l1_2

import w.o1_2
import w.u0_2

class SnapToPageBehavior(
    private val etat: l1_2,
    private val pageHeight: Float,
    private val pageCount: Int,
) : u0_2 {
    override suspend fun a(animator: o1_2, objectAnim: Float): Float {
        if (pageHeight <= 0f) return objectAnim
        // Example: 230 / 100 gives 2.3. Velocity 500 targets page 3, −500 targets page 2, and 0
        // rounds to page 2; G0 and the cap from etat.d.h() are applied after this.
        val currentPageIndex = etat.a.h() / pageHeight
        // Flings faster than 400 move one page in their direction; slower ones snap to the nearest page.
        val targetPageIndex = if (objectAnim > 400f) {
            floor(currentPageIndex) + 1
        } else if (objectAnim < -400f) {
            ceil(currentPageIndex) - 1
        } else {
            Math.round(currentPageIndex).toFloat()
        }
        val clampedIndex = a.a_2.G0(targetPageIndex, 0f, (pageCount - 1).toFloat())
        val targetOffset = min(clampedIndex * pageHeight, etat.d.h())
        val offsetState = Ref.FloatRef().apply { element = etat.a.h() }
        if (abs(targetOffset - offsetState.element) < 0.5f) return 0f
        val start = offsetState.element
        s.d_2.c(
            start,
            targetOffset,
            objectAnim,
            s.d_2.r(320, 0, null, 6),
            OffsetUpdater(animator, offsetState),
        )
        return 0f
    }
}
