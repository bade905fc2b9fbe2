/*
 * Packs four unrelated single-argument callbacks into one class, chosen by kind: popping a back
 * stack entry, handling a tap on a text field, forwarding an IME action, and setting scale, alpha
 * and pivot on a graphics layer. Each constructor fixes kind and fills flag and the four untyped
 * slots in its own order, and invoke casts the slots back to the types that constructor stored.
 * The slots are read-only, so an instance runs the same branch with the same captured objects on
 * every call, and only the argument changes. Every branch returns Unit.
 */
package app.ui2

import animation.AnimatedValue
import animation.VisibilityTransition

import app.tasks.DialogComponentsKt

import focus.FocusTarget

import function.ActionCallback
import function.NullaryCallback
import function.UnaryCallback

import geometry.PointerPosition

import graphics.LayerScope
import graphics.PivotPoint

import input.FieldValue
import input.OffsetTranslator

import kotlin.jvm.internal.Ref

import platform.DelegatingKeyboardController

import ranges.TextRanges

import route.BackStackEntry

import app.compose.util.r0_2

import state.MutableState2
import state.ReadableState

import textfield.HandleMode
import textfield.TextLayoutHolder

/** Several single-argument callbacks sharing one class; [kind] selects which one runs. */
class CallbackLambda : UnaryCallback {
    /**
     * Chooses the branch in invoke; a value other than 0, 1 or 2 runs the graphics layer branch.
     */
    @JvmField val kind: Int
    /**
     * The four slots hold different types per kind, so they are typed Any? and cast back inside
     * invoke.
     */
    @JvmField val first: Any?
    @JvmField val second: Any?
    @JvmField val flag: Boolean
    @JvmField val third: Any?
    @JvmField val fourth: Any?

    constructor(
        state: TextLayoutHolder,
        focusTarget: FocusTarget,
        flag: Boolean,
        selectionManager: r0_2,
        offsetTranslator: OffsetTranslator
    ) {
        // Tap-handling variant: flag enables cursor placement on tap.
        kind = 1
        first = state
        second = focusTarget
        this.flag = flag
        third = selectionManager
        fourth = offsetTranslator
    }

    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                // Both refs are set to true before popEntry runs, so the code holding them can
                // tell afterwards that this callback fired.
                val popCalled = first as Ref.BooleanRef
                val receivedPop = second as Ref.BooleanRef
                val controller = third as NavigationController
                val savedStates = fourth as ArrayDeque<*>
                val entry = arg as BackStackEntry
                popCalled.element = true
                receivedPop.element = true
                controller.popEntry(entry, flag, savedStates)
            }
            1 -> {
                val state = first as TextLayoutHolder
                val focusTarget = second as FocusTarget
                val selectionManager = third as r0_2
                val offsetTranslator = fourth as OffsetTranslator
                val position = arg as PointerPosition
                // A tap focuses the field, or shows the keyboard when it already has focus
                if (!state.hasFocus()) {
                    FocusTarget.requestFocus(focusTarget)
                } else {
                    val keyboardController = state.keyboardController
                    if (keyboardController != null) {
                        (keyboardController as DelegatingKeyboardController).show()
                    }
                }
                // hasFocus is read again rather than reused, so focus gained by the request above
                // also lets the tap place the cursor here.
                if (state.hasFocus() && flag) {
                    if (state.handleState() != HandleMode.Selection) {
                        val layoutResult = state.layoutResult()
                        if (layoutResult != null) {
                            val packed = position.packedValue
                            val editBuffer = state.editBuffer
                            val onValueChange = state.onValueChange
                            // The tap position is turned into an offset in the displayed layout
                            // and mapped back to the underlying text; if the layout gives 7 and
                            // the translator maps it to 5, the selection becomes the collapsed
                            // range pack(5, 5).
                            val offset = offsetTranslator.toOriginal(layoutResult.offsetForPosition(packed, true))
                            onValueChange.invoke(
                                FieldValue.copyWith(editBuffer.value as FieldValue, null, TextRanges.pack(offset, offset), 5)
                            )
                            // The cursor handle is shown only when there is text; an empty field
                            // keeps its handle state.
                            if (state.textDelegate.annotatedText.text.length > 0) {
                                val cursor = HandleMode.Cursor
                                state.handleStateHolder.value = cursor
                            }
                        }
                    } else {
                        // While a selection is active the tap goes to the selection manager
                        // instead of moving the cursor.
                        selectionManager.g(position)
                    }
                }
                return Unit
            }
            2 -> {
                val action = first as ActionCallback
                val onDone = second as NullaryCallback
                val primaryState = third as MutableState2
                val secondaryState = fourth as MutableState2
                // The argument is ignored; the action runs with the captured flag, callback and
                // both states.
                DialogComponentsKt.handleImeAction(action, flag, onDone, primaryState, secondaryState)
            }
            else -> {
                val targetState = (first as VisibilityTransition).targetState
                val transformOrigin: ReadableState = second as MutableState2
                val scaleAnimation = third as ReadableState
                val alphaAnimation = fourth as ReadableState
                val layer = arg as LayerScope
                val flag = this.flag
                var scaleY = 0.8f
                var alpha = 1.0f
                // With flag set, scale comes straight from the target: 1.0 when it is true, 0.8
                // when false; without flag it follows the running scale animation.
                layer.setScaleX(
                    if (!flag) (scaleAnimation.value as Number).toFloat()
                    else if (targetState.value as Boolean) 1.0f else 0.8f
                )
                if (!flag) {
                    scaleY = (scaleAnimation.value as Number).toFloat()
                } else if (targetState.value as Boolean) {
                    scaleY = 1.0f
                }
                layer.setScaleY(scaleY)
                // Alpha follows the same rule: with flag set it is 1.0 for a true target and 0.0
                // for a false one, otherwise the animated alpha value is used.
                if (!flag) {
                    alpha = (alphaAnimation.value as Number).toFloat()
                } else if (!(targetState.value as Boolean)) {
                    alpha = 0.0f
                }
                layer.setAlpha(alpha)
                // The pivot is read from the state on each call, so a changed transform origin
                // applies on the next layer update.
                layer.setTransformOrigin((transformOrigin.value as PivotPoint).packed)
            }
        }
        return Unit
    }

    constructor(
        action: ActionCallback,
        flag: Boolean,
        onDone: NullaryCallback,
        primaryState: MutableState2,
        secondaryState: MutableState2
    ) {
        // IME action variant; invoke passes these values on to handleImeAction.
        kind = 2
        first = action
        this.flag = flag
        second = onDone
        third = primaryState
        fourth = secondaryState
    }

    constructor(
        popCalled: Ref.BooleanRef,
        receivedPop: Ref.BooleanRef,
        controller: NavigationController,
        flag: Boolean,
        savedStates: ArrayDeque<*>
    ) {
        // Back stack pop variant; flag is passed to popEntry unchanged.
        kind = 0
        first = popCalled
        second = receivedPop
        third = controller
        this.flag = flag
        fourth = savedStates
    }

    constructor(
        flag: Boolean,
        transition: VisibilityTransition,
        transformOrigin: MutableState2,
        scaleAnimation: AnimatedValue,
        alphaAnimation: AnimatedValue
    ) {
        // Layer animation variant; flag chooses between fixed target values and the animated ones.
        kind = 3
        this.flag = flag
        first = transition
        second = transformOrigin
        third = scaleAnimation
        fourth = alphaAnimation
    }
}
