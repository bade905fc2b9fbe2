package app.board

import kotlin.jvm.internal.Ref

import w.o1_2

/**
 * Scrolls [animator] along with an animated value.
 *
 * Built with (animator, offsetState), [offsetState] follows the animated value itself.
 * Built with (offsetState, animator), it advances only by what the scroll consumed.
 */
class OffsetUpdater private constructor(
    private val mode: Int,
    private val animator: o1_2,
    private val offsetState: Ref.FloatRef,
) : (Float, Float) -> Unit {
    constructor(animator: o1_2, offsetState: Ref.FloatRef) : this(0, animator, offsetState)

    constructor(offsetState: Ref.FloatRef, animator: o1_2) : this(1, animator, offsetState)

    override fun invoke(objectAnim: Float, delta: Float) {
        when (mode) {
            0 -> {
                // Mode 0 scrolls by the step since the last frame, then records the animated
                // value, so the sum of scrolls equals the total animated distance whatever the
                // scroll consumed.
                animator.a(objectAnim - offsetState.element)
                offsetState.element = objectAnim
            }
            else -> {
                val previous = offsetState.element
                // Mode 1 adds only what the scroll returned, so a blocked scroll leaves the offset
                // behind the animation.
                offsetState.element = animator.a(objectAnim - previous) + previous
            }
        }
    }
}
