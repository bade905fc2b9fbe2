/*
 * Bundles many unrelated one-argument callbacks into one Function1: each instance picks a branch
 * of invoke by its kind, then casts both its stored target and the call argument to the types that
 * branch expects. The branches cover scroll bookkeeping, semantics updates, linking text
 * annotations, recomposer shutdown, printing collections and edit commands, and back-stack lookup.
 * Instances share no state beyond what each target object holds. Kind and target must therefore be
 * paired correctly at construction, or the casts in invoke throw ClassCastException.
 */
package app.flow

import collections.CollectionSelf
import collections.MapSelf
import common.LocalizedText
import units.LocalContext
import editing.CommitTextCommand
import editing.CursorCommand
import editing.DeleteAllCommand
import editing.DeleteSurroundingCodePointsCommand
import editing.DeleteSurroundingCommand
import editing.EditCommand
import editing.FinishComposingTextCommand
import editing.SetComposingTextCommand
import editing.SetSelectionCommand
import effects.Wrapper
import fonts.FontFetcher
import fonts.FontRequest
import geometry.PackedOffset
import gestures.ScrollDelta
import gestures.ScrollableContainerNode
import gestures.SelectionHost
import actions.Action
import kotlin.jvm.internal.Ref
import java.util.concurrent.CancellationException
import layout.Snapshot
import navigation.BackStackEntry
import navigation.BackStackNavigator
import node.Invalidator
import node.TraversableNode
import ordering.ConstraintRule
import ordering.SemanticsEntity
import ordering.Slots
import ordering.Solvers
import pointer.PointerEvent
import ranges.FloatValue
import runtime.Emitter
import runtime.LayoutScope
import runtime.Recomposer
import runtime.RecomposerEffect
import runtime.ViewState
import semantics.ParentSemantics
import sets.Sink
import state.Flags
import app.tasks2.StoreHolder
import app.ui.handlers.StringUtils
import text.AnnotatedState
import text.Annotation
import text.LinkAnnotation
import text.Linker
import text.UrlAnnotation
import ui.ApiError
import ui.ContentScope
import ui.DialogHost
import ui.ResultHolder
import ui.Weight

// A Function1 whose [kind] selects which lambda body runs; [target] holds that lambda's captured value.
class MultiLambda(val kind: Int, val target: Any?) : Function1<Any?, Any?> {

    // The third argument is ignored.
    constructor(kind: Int, target: Any?, extra: Any?) : this(kind, target)

    /**
     * Dispatches on kind. Any kind outside 0 through 20 falls to the final back-stack branch, so
     * an unknown kind does not fail fast; it casts its target as a navigator instead.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        // The Ref accumulates across calls: once any visited container is enabled, the flag stays
        // true. The branch returns true while no enabled container has been seen and false from
        // then on.
        0 ->
        {
            val promoted = target as Ref.BooleanRef
            val inner = p1 as TraversableNode
            promoted.element = promoted.element || (inner as ScrollableContainerNode).enabled
            !promoted.element
        }

        // The offset is ignored. onChanged fires only when the node is enabled, and Unit is
        // returned either way.
        1 ->
        {
            val scrollState = target as DefaultScrollNode
            val offset = p1 as PackedOffset
            if (scrollState.isEnabled) scrollState.onChanged.invoke()
            Unit
        }

        // Moves the scroll value by the delta plus the carried residual, clamped to 0..max, and
        // applies only whole steps via Math.round. Example with value 10, raw 1.3, residual 0.4
        // and max 100: the target is 11.7 and the distance 1.7. The value becomes 12, the residual
        // becomes -0.3, and 1.3 is returned. With raw 3.4, residual 0.3 and max 12: the target
        // 13.7 clamps to 12, the distance is 2, and 2 is returned.
        2 ->
        {
            val deltaState = target as ScrollDeltaState
            val rawDelta = p1 as Float
            val spec = deltaState.spec
            val target = spec.currentValue() + rawDelta + deltaState.residual
            val clamped = LocalizedText.clamp(target, 0f, deltaState.max.currentValue())
            // This is an exact float comparison. It is true only when clamping left the target
            // unchanged; in that case the whole raw delta is reported as consumed.
            val noClamp = target == clamped
            val distance = clamped - spec.currentValue()
            val rounded = java.lang.Math.round(distance)
            spec.setValue(spec.currentValue() + rounded)
            // Keep the sub-pixel remainder for the next delta.
            deltaState.residual = distance - rounded
            if (noClamp) rawDelta else distance
        }

        // Shows the dialog as a side effect on every call, then returns a new Wrapper around the
        // same host. The layout scope is not read.
        3 ->
        {
            val dialogHost = target as DialogHost
            val layoutScope = p1 as LayoutScope
            dialogHost.show()
            Wrapper(14, dialogHost)
        }

        // Returns true only when the holder's current value equals this exact error.
        4 ->
        {
            val failed = target as ApiError
            val result = p1 as ResultHolder
            result.value == failed
        }

        // The float argument is ignored; the result is always 56 converted by the context's toDp.
        5 ->
        {
            val context = target as LocalContext
            (p1 as Float).toFloat()
            context.toDp(56)
        }

        // Fills in a missing link target. A LinkAnnotation or UrlAnnotation whose linkTarget is
        // null is rebuilt with the linker, keeping its text and style. Annotations that already
        // have a target, or that are of other types, stay as they are.
        6 ->
        {
            val annotated = p1 as AnnotatedState
            val linker = target as Linker
            val annotation = annotated.annotation as Annotation
            var newAnotation = annotation
            if (annotation is LinkAnnotation && annotation.linkTarget == null) {
                newAnotation = LinkAnnotation(annotation.text, linker, annotation.style)
            }
            if (annotation is UrlAnnotation && annotation.linkTarget == null) {
                newAnotation = UrlAnnotation(annotation.text, linker, annotation.style)
            }
            // This is a reference check: a new state is built only when an annotation was
            // replaced, so unchanged input returns the very same object.
            if (annotation !== newAnotation) {
                AnnotatedState.withAnnotation(annotated, newAnotation, 0, 14)
            } else {
                annotated
            }
        }

        // The layout scope is only cast; the result wraps the content scope.
        7 ->
        {
            val self = target as ContentScope
            p1 as LayoutScope
            Wrapper(15, self)
        }

        // Marks the parent semantics as applied, runs its block on the stored entity, then
        // invalidates it. The branch always returns false.
        8 ->
        {
            val node = target as SemanticsEntity
            val traversable = p1 as TraversableNode
            val equalizer = traversable as ParentSemantics

            equalizer.applied = true
            equalizer.block.invoke(node)
            Invalidator.invalidate(equalizer)

            false
        }

        // Runs the stored action once for every pointer event, whatever the event contains.
        9 ->
        {
            val event = target as Action
            p1 as PointerEvent

            event.invoke()
            Unit
        }

        // Stores the new snapshot before the hit is checked. A rebuild happens only when a pending
        // hit exists and no longer matches the anchor. Pending is cleared in every case, so the
        // next snapshot checks nothing unless something sets it again.
        10 ->
        {
            val host = target as SelectionHost
            val gestures = p1 as Snapshot

            val controller = host.controller
            controller.snapshot = gestures
            if (controller.pending) {
                val hit = controller.currentHit()
                if (hit != null && !controller.matches(hit, controller.anchor)) {
                    controller.dirty = true
                    controller.rebuild()
                }
            }

            controller.pending = false
            Unit
        }

        // Passes the container's own offset, the incoming packed value and its direction to
        // compute, then wraps the packed result back into an offset.
        11 ->
        {
            val container = target as ScrollDelta
            val offset2 = p1 as PackedOffset

            val result = container.compute(container.offset, offset2.packedValue, container.direction)

            PackedOffset(result)
        }

        12 ->
        {
            val weight = target as Weight
            val selection = p1 as SemanticsEntity

            // Only a positive weight adds a rule; a weight of zero or below leaves the entity
            // untouched.
            if (weight.value() > 0f) {
                val weightRule = ConstraintRule(weight.value(), FloatValue(1f))
                val delegates = Slots.properties
                val ruleSolvers = Solvers.solver
                val element = Slots.properties[1]
                ruleSolvers.solve(selection, weightRule)
            }
            Unit
        }

        // Prints the collection's own reference as a placeholder rather than calling its toString,
        // which would recurse. A null element prints as "null".
        13 -> {
            val self = target as CollectionSelf
            if (p1 === self) "(this Collection)" else p1.toString()
        }

        // Applies the same guard to each map entry: the key and the value are each replaced by the
        // placeholder when they are the map itself, then joined with "=".
        14 -> {
            val self = target as MapSelf
            val entry = p1 as Map.Entry<*, *>
            "${if (entry.key === self) "(this Map)" else entry.key.toString()}=" +
                if (entry.value === self) "(this Map)" else entry.value.toString()
        }

        15 ->
        {
            val store = target as StoreHolder
            p1 as LayoutScope

            Wrapper(16, store)
        }

        // Forwards any argument, including null, to the emitter unchanged.
        16 ->
        {
            val emitter = target as Emitter

            emitter.emit(p1)
            Unit
        }

        // Runs when the effect job ends, wrapping the failure as the cause of a
        // CancellationException.
        17 ->
        {
            val recomposer = target as Recomposer
            val throwable = p1 as Throwable

            val cause = CancellationException("Recomposer effect job completed")
            cause.initCause(throwable)
            // If a scope still exists, the state moves to ShuttingDown, the scope is cancelled,
            // resumeScope is cleared and a follow-up effect is launched with the original
            // throwable. Otherwise the failure is recorded and the state goes straight to
            // ShutDown. Doing all of this under the lock keeps the state, scope and failure
            // consistent with each other.
            synchronized(recomposer.lock) {
                val scope = recomposer.scope
                if (scope != null) {
                    val currentstate = recomposer.state
                    val ShuttingDown = ViewState.ShuttingDown
                    currentstate.update(null, ShuttingDown)
                    scope.cancel(cause)
                    recomposer.resumeScope = null
                    scope.launch(RecomposerEffect(1, recomposer, throwable))
                } else {
                    recomposer.failure = cause
                    val currentstate2 = recomposer.state
                    val ShutDown = ViewState.ShutDown
                    currentstate2.update(null, ShutDown)
                }
            }
            Unit
        }

        18 ->
        {
            val sink = target as Sink
            val message = p1

            // Flags messages get setFlags(4) before being passed on; any other value, null
            // included, goes to the sink unchanged.
            val value = if (message is Flags) {
                message.setFlags(4)

                message
            } else {
                message
            }

            sink.accept(value)
            Unit
        }

        19 ->
        {
            val function = target as FontFetcher

            val request = p1 as FontRequest
            val family = request.family

            // Fetches with a copy of the request whose first field is null and whose family,
            // weight, style and synthesis are kept, then returns the fetched value.
            function.fetch(FontRequest(null, family, request.weight, request.style, request.synthesis)).value
        }

        // Renders one edit command as a log line. The command identical to the stored one is
        // marked " > " and the others get three spaces, so the columns line up. Commands that
        // carry text print only its length and the cursor, not the text. An unknown subclass
        // prints its simple name, or a placeholder when it is anonymous.
        20 ->
        {
            val oldCommand = target as EditCommand
            val command = p1 as EditCommand

            "${if (oldCommand === command) " > " else "   "}${
                when (command) {
                    is CommitTextCommand -> StringUtils.appendCursor(
                        StringBuilder()
                            .append("CommitTextCommand(")
                            .append("text.length=")
                            .append(command.annotated.text.length)
                            .append(", ")
                            .append("newCursorPosition="),
                        command.newCursorPosition,
                        ')',
                    )

                    is SetComposingTextCommand -> StringUtils.appendCursor(
                        StringBuilder()
                            .append("SetComposingTextCommand(")
                            .append("text.length=")
                            .append(command.annotated.text.length)
                            .append(", ")
                            .append("newCursorPosition="),
                        command.newCursorPosition,
                        ')',
                    )

                    is SetSelectionCommand -> {
                        command.toString()
                    }

                    is DeleteSurroundingCommand -> {
                        command.toString()
                    }

                    is DeleteSurroundingCodePointsCommand -> {
                        command.toString()
                    }

                    is CursorCommand -> {
                        command.toString()
                    }

                    is FinishComposingTextCommand -> {
                        "FinishComposingTextCommand()"
                    }

                    is DeleteAllCommand -> {
                        "DeleteAllCommand()"
                    }

                    else -> {
                        val simpleName = command::class.simpleName
                        "Unknown EditCommand: ${
                            if (simpleName != null) {
                                simpleName
                            } else {
                                "{anonymous EditCommand}"
                            }
                        }"
                    }
                }
            }"
        }

        else -> {
            // Fallback for every other kind. It returns null when the entry has no key or the
            // navigator finds no match. It returns the entry itself when the match equals its key.
            // Otherwise it stores the match resolved against the lifecycle's current state and
            // returns the result of put.
            val navigator = target as BackStackNavigator
            val entry = p1 as BackStackEntry
            val lifecycle = entry.lifecycle
            val key = entry.key ?: return null

            lifecycle.current()
            val matched = navigator.find(key) ?: return null
            if (matched == key) entry else navigator.store().put(matched, matched.resolve(lifecycle.current()))
        }
    }

}
