/*
 * Implements one-argument mappers chosen by opcode. They build labels for milestones, projects and
 * series, test single characters, recompute a seekable transition's duration, and convert between
 * Compose geometry or unit types and animation vectors. From 14 on, the conversions pair up, with
 * an even opcode going into a vector and the next one coming back; 13 maps a Float one way only.
 * The else branch catches every opcode above 28 or below 0 and expects an AnimationVector4D. Each
 * branch casts p1 unchecked and keeps no state.
 */
package app.forms

import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.AnimationVector4D
import androidx.compose.animation.core.SeekableStateObserver
import androidx.compose.animation.core.SeekableTransitionState
import androidx.compose.animation.core.SeekableTransitionStateTotalDurationChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import app.donnees.api.Project
import app.model.DateText
import app.model.Milestone
import app.model.Series
import kotlin.math.roundToLong

// Shared labels, character predicates and vector converters, selected by opcode.
class LambdaMapper(val opcode: Int) : Function1<Any, Any> {
    override fun invoke(p1: Any): Any {
        when (opcode) {
            // Throws if either date fails to parse. Otherwise it yields the title followed by both
            // dates, reformatted by DateText and joined by " au " inside parentheses.
            0 -> return (p1 as Milestone).let { m ->
                m.title + " (" + DateText.formatDate(DateText.parseDate(m.start)!!) +
                    " au " + DateText.formatDate(DateText.parseDate(m.end)!!) + ")"
            }
            1 -> return (p1 as Project).name
            2 -> return (p1 as Series).label
            // Opcodes 3 and 4 share the '-' test, and 6 and 7 share ':'. Opcode 5 accepts either
            // case of T, and 8 accepts only ASCII digits, not other Unicode digits.
            3 -> return (p1 as Char).let { it == '-' }
            4 -> return (p1 as Char).let { it == '-' }
            5 -> return (p1 as Char).let { it == 'T' || it == 't' }
            6 -> return (p1 as Char).let { it == ':' }
            7 -> return (p1 as Char).let { it == ':' }
            8 -> return (p1 as Char).let { it in '0'..'9' }
            9 -> return (p1 as Project).let { project -> "c-" + project.id }
            10 -> return Unit
            11 -> {
                val state = p1 as SeekableTransitionState<*>
                // The previous total is read before the recompute, so the branch below acts only
                // when the total actually changed.
                val previousDuration = state.totalDurationNanos

                // Recompute the total duration while recording the state it reads.
                SeekableStateObserver.observeReads(
                    state,
                    SeekableTransitionStateTotalDurationChanged,
                    state.recalculateTotalDurationNanos
                )

                val duration = state.totalDurationNanos
                if (previousDuration != duration) {
                    val animation = state.currentAnimation
                    if (animation != null) {
                        // An animation already past the new total is ended outright. Otherwise it
                        // takes the new duration, and without a spec its spec duration covers the
                        // remaining fraction: start[0] 0.25 with a 1,000,000 ns total gives
                        // 750,000 ns.
                        if (animation.progressNanos > duration) {
                            state.endAllAnimations()
                        } else {
                            animation.durationNanos = duration
                            if (animation.animationSpec == null) {
                                animation.animationSpecDuration =
                                    ((1.0 - animation.start[0]) * state.totalDurationNanos).roundToLong()
                            }
                        }
                    } else if (duration != 0L) {
                        // With no current animation, a nonzero new total triggers seekToFraction.
                        // A total that drops to zero skips it.
                        state.seekToFraction()
                    }
                }
                return Unit
            }
            12 -> {
                (p1 as Function0<*>).invoke()
                return Unit
            }
            13 -> return AnimationVector1D(p1 as Float)
            14 -> return AnimationVector1D((p1 as Int).toFloat())
            // toInt truncates toward zero, so 2.9f becomes 2 and -2.9f becomes -2.
            15 -> return (p1 as AnimationVector1D).value.toInt()
            16 -> return AnimationVector1D((p1 as Dp).value)
            17 -> return Dp((p1 as AnimationVector1D).value)
            18 -> return (p1 as DpOffset).let { AnimationVector2D(it.x.value, it.y.value) }
            19 -> return (p1 as AnimationVector2D).let { DpOffset(Dp(it.v1), Dp(it.v2)) }
            20 -> return (p1 as Size).let { AnimationVector2D(it.width, it.height) }
            21 -> return (p1 as AnimationVector2D).let { Size(it.v1, it.v2) }
            22 -> return (p1 as Offset).let { AnimationVector2D(it.x, it.y) }
            23 -> return (p1 as AnimationVector2D).let { Offset(it.v1, it.v2) }
            24 -> return (p1 as IntOffset).let { AnimationVector2D(it.x.toFloat(), it.y.toFloat()) }
            // Math.round rounds halves upward, so 1.5f gives 2 and -1.5f gives -1.
            25 -> return (p1 as AnimationVector2D).let { IntOffset(Math.round(it.v1), Math.round(it.v2)) }
            26 -> return (p1 as IntSize).let { AnimationVector2D(it.width.toFloat(), it.height.toFloat()) }
            27 -> return (p1 as AnimationVector2D).let {
                // Rounded sizes are clamped at zero. For example, -0.6f rounds to -1 and is stored
                // as 0.
                IntSize(Math.round(it.v1).coerceAtLeast(0), Math.round(it.v2).coerceAtLeast(0))
            }
            // The vector holds left, top, right and bottom in that order, and the else branch
            // reads them back in the same order.
            28 -> return (p1 as Rect).let { AnimationVector4D(it.left, it.top, it.right, it.bottom) }
            else -> return (p1 as AnimationVector4D).let { Rect(it.v1, it.v2, it.v3, it.v4) }
        }
    }
}
