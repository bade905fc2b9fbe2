/*
 * Runs once per animation frame to scroll a lazy list toward the item at index, sharing
 * previousValue, loop and loops with whoever started the run. While the item is hidden, it clamps
 * the animated value at target and scrolls by the part not yet applied. It cancels the run when
 * the list cannot scroll further or the value passes boundDistance, and once loops reaches 2 it
 * snaps to within teleportCount items of the target. On overshoot it snaps exactly to index and
 * scrollOffset; once the item is visible it throws TargetItemFoundException with the item's offset
 * and the current animation.
 */
package app.screen.core

import app.compose.animation.AnimationRunScope
import app.compose.animation.ScrollAnimation
import app.compose.scroll.ScrollConsumer
import app.screen.lazy.LazyPositionState
import app.screen.lazy.LazyScrollScope
import kotlin.jvm.internal.Ref

internal class FlingScrollAction(
    val scrollScope: LazyScrollScope,
    val index: Int,
    val target: Float,
    val previousValue: Ref.FloatRef,
    val loop: Ref.BooleanRef,
    val forward: Boolean,
    val boundDistance: Float,
    val loops: Ref.IntRef,
    val teleportCount: Int,
    val scrollOffset: Int,
    val animation: Ref.ObjectRef<ScrollAnimation>
) : (AnimationRunScope) -> Unit {

    override fun invoke(animationScope: AnimationRunScope) {
        val state = scrollScope.state as LazyPositionState
        val itemVisible = ScrollChecks.isItemVisible(scrollScope, index)
        if (!itemVisible) {
            // Clamp the animated value so an overshooting spring never passes the target
            var clamped = target
            // With target 300, a value of 320 stays clamped at 300 while 250 is used as is; a
            // negative target mirrors this.
            if (target > 0.0f) {
                val current = (animationScope.valueState.value as Number).toFloat()
                if (!(current > clamped)) {
                    clamped = current
                }
            } else {
                val current = (animationScope.valueState.value as Number).toFloat()
                if (!(current < clamped)) {
                    clamped = current
                }
            }
            val delta = clamped - previousValue.element
            val consumed = (scrollScope.scrollable as ScrollConsumer).scrollBy(delta)
            if (!ScrollChecks.isItemVisible(scrollScope, index) && !ScrollChecks.isOvershot(forward, scrollScope, index, scrollOffset)) {
                // A shortfall in consumed distance means the list hit an edge, so the run is
                // cancelled and the shared loop flag cleared.
                if (delta != consumed) {
                    animationScope.cancelAnimation()
                    loop.element = false
                    return
                }
                previousValue.element += delta
                if (forward) {
                    if ((animationScope.valueState.value as Number).toFloat() > boundDistance) {
                        animationScope.cancelAnimation()
                    }
                } else if ((animationScope.valueState.value as Number).toFloat() < -boundDistance) {
                    animationScope.cancelAnimation()
                }
                // After a few loops, jump closer to the target instead of scrolling all the way
                if (forward) {
                    // With index 50, last visible index 10 and teleportCount 3, the gap of 40
                    // exceeds 3 and the list snaps to item 47.
                    if (loops.element >= 2 && index - scrollScope.lastVisibleIndex() > teleportCount) {
                        state.snapToItem(index - teleportCount, 0)
                    }
                } else if (loops.element >= 2 && scrollScope.firstVisibleIndex() - index > teleportCount) {
                    state.snapToItem(teleportCount + index, 0)
                }
            }
        }
        if (ScrollChecks.isOvershot(forward, scrollScope, index, scrollOffset)) {
            state.snapToItem(index, scrollOffset)
            loop.element = false
            animationScope.cancelAnimation()
        } else if (ScrollChecks.isItemVisible(scrollScope, index)) {
            throw TargetItemFoundException(LazyScrollScope.offsetOf(scrollScope, index), animation.element)
        }
    }
}
