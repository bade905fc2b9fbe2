/*
 * Implements one-argument callbacks whose behaviour is picked by opcode. first and second are
 * fixed when the instance is built, and p1 arrives with each call. Opcodes 0 to 2 return a changed
 * state or list. The other opcodes act through navigation, transition registration, drawing,
 * semantics, drag and scroll dispatch or launched coroutines, and return Unit, a DisposeHandler or
 * a DisposeResult. Every branch casts its inputs unchecked, so pairing an opcode with values of
 * other types throws ClassCastException only when invoke runs.
 */
package app.forms

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.Transition
import androidx.compose.foundation.gestures.AnchoredDragScope
import androidx.compose.foundation.gestures.AnchoredDraggableNode
import androidx.compose.foundation.gestures.BringIntoViewRequestPriorityQueue
import androidx.compose.foundation.gestures.ContentInViewNode
import androidx.compose.foundation.gestures.DragEvent
import androidx.compose.foundation.gestures.DragScope
import androidx.compose.foundation.gestures.DraggableNode
import androidx.compose.foundation.gestures.NestedScrollScope
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.ScrollingLogic
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.SheetState
import androidx.compose.material3.TooltipState
import androidx.compose.material3.calculatePredictiveBackScaleX
import androidx.compose.material3.calculatePredictiveBackScaleY
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.findRootCoordinates
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.traversalIndex
import app.common.DisposeHandler
import app.common.Edge
import app.common.EdgePoint
import app.donnees.api.EtatComplet
import app.donnees.api.Tache
import app.editor.FormEditor
import app.effects.DisposeResult
import app.gestures.DeltaAccumulator
import app.model.MilestoneRef
import app.model.PageRef
import app.navigation.Navigator
import app.state.Store
import app.widgets.EdgeHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.android.HandlerContext
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

// Shared callbacks and effects, selected by opcode; first and second are the captured values.
class ActionFunction(val opcode: Int, val first: Any, val second: Any?) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        // Any opcode outside 0 to 28, negative ones included, falls to the else branch, which
        // reads its values as a focus manager, a text state and a string.
        when (opcode) {
            0 -> {
                // The task is appended only when no task in state.taches has the same id, so
                // repeating the call changes nothing. A null projetId on the task takes projectId:
                // null with "p1" gives a copy holding "p1", while an existing "p0" is kept.
                val task = first as Tache
                val projectId = second as String?
                val state = p1 as EtatComplet
                val existingTasks = state.taches
                return if (existingTasks.none { it.id == task.id }) {
                    val currentTasks = state.taches
                    val newTask = task.copy(projetId = task.projetId ?: projectId)

                    state.copy(taches = currentTasks + newTask)
                } else {
                    state
                }
            }
            1 -> {
                val model = first as FormModel
                val id = second as String?
                val list = p1 as List<JsonObject>
                // Entries whose extracted id differs from id are kept. Because != treats two nulls
                // as equal, a null id removes every entry whose extracted id is also null.
                return list.filter { model.extractIdFromMap(it) != id }
            }
            2 -> {
                val model = first as FormModel
                val pageRef = second as PageRef
                val state = p1 as EtatComplet
                // Returns a state copy whose pages leave out every page for which projectIdOf
                // equals pageRef.projectId.
                return state.copy(pages = state.pages.filter { p: JsonElement ->
                    model.projectIdOf(p) != pageRef.projectId
                })
            }
            3 -> {
                val onSelect = first as SelectionCallback
                val store = second as Store
                val pageRef = p1 as PageRef
                val id = pageRef.projectId
                // The selection callback runs first. Then the store's onEvent, cast to a SerieKey
                // handler, receives the same id with null as its second part.
                onSelect.invoke(id)
                (store.onEvent as (SerieKey) -> Any?).invoke(SerieKey(id, null))
                return Unit
            }
            4 -> {
                val onSubmit = first as Function0<*>
                val onSelect = second as (String) -> Any?
                val id = p1 as String
                // onSubmit runs before onSelect, so whatever it starts begins ahead of the
                // selection of id.
                onSubmit()
                onSelect(id)
                return Unit
            }
            5 -> {
                val navigator = first as Navigator
                val route = second as MutableState<String>
                val targetPage = (p1 as MilestoneRef).page
                val pageId = targetPage.pageId

                // Opens the target page when it has a pageId. Otherwise the route state becomes
                // "roadmap".
                if (pageId != null) {
                    navigator.openPage(pageId, targetPage.projectId)
                } else {
                    route.value = "roadmap"
                }
                return Unit
            }
            6 -> {
                // Opcodes 6, 8 and 9 register their second value on the transition at once and
                // return a DisposeHandler holding the same pair. Opcodes 10 and 28 only build the
                // handler and register nothing.
                val transition = first as InfiniteTransition
                val animationState = second as InfiniteTransition.TransitionAnimationState<*, *>
                transition.addAnimation(animationState)
                return DisposeHandler(8, transition, animationState)
            }
            7 -> {
                val scope = first as CoroutineScope
                val transition = second as Transition<*>
                // The frame loop runs in scope. The returned DisposeResult holds no reference to
                // the launched job, so only the scope's cancellation or the loop's own completion
                // ends it.
                scope.launch(start = CoroutineStart.DEFAULT) {
                    transition.runFrameLoop()
                }
                return DisposeResult(1)
            }
            8 -> {
                val transition = first as Transition<Any?>
                val animationState = second as Transition<Any?>.TransitionAnimationState<*, *>
                transition.addAnimation(animationState)
                return DisposeHandler(11, transition, animationState)
            }
            9 -> {
                val transition = first as Transition<*>
                val child = second as Transition<*>
                transition.addTransition(child)
                return DisposeHandler(9, transition, child)
            }
            10 -> {
                val transition = first as Transition<Any?>
                val deferred = second as Transition<Any?>.DeferredAnimation<*, *>
                return DisposeHandler(10, transition, deferred)
            }
            11 -> {
                val path = first as Path
                val brush = second as Brush
                val scope = p1 as ContentDrawScope
                // Content is drawn first, so the path is painted over it with brush.
                scope.drawContent()
                scope.drawPath(path, brush)
                return Unit
            }
            12 -> {
                val outline = first as Outline.Generic
                val brush = second as Brush
                val scope = p1 as ContentDrawScope
                // Uses the same order as opcode 11, with the generic outline's path.
                scope.drawContent()
                scope.drawPath(outline.path, brush)
                return Unit
            }
            // tryEmit does not suspend, so the interaction can be sent from this non-suspending
            // callback.
            13 -> {
                (first as MutableInteractionSource).tryEmit(second as Interaction)
                return Unit
            }
            14 -> {
                val label = second as String
                val onClick = first as Function0<*>
                val receiver = p1 as SemanticsPropertyReceiver
                // Traversal index 1.0 places this node after siblings left at the default index 0.
                // The click action carries no label and returns true to report the click as
                // handled.
                receiver.traversalIndex = 1.0f
                receiver.contentDescription = label
                receiver.onClick(label = null) {
                    onClick()
                    true
                }
                return Unit
            }
            15 -> {
                val sheetState = first as SheetState
                val predictiveBackProgress = second as Animatable<Float, AnimationVector1D>
                val layer = p1 as GraphicsLayerScope
                val sheetOffset = sheetState.anchoredDraggableState.offset
                val sheetHeight = layer.size.height

                // Skips NaN offsets or heights and a zero height, any of which would make the
                // pivot division undefined. For example, offset 200 with height 800 gives a pivot
                // fraction of 1000 / 800 = 1.25.
                if (!sheetOffset.isNaN() && !sheetHeight.isNaN() && sheetHeight != 0f) {
                    val progress = predictiveBackProgress.value
                    layer.scaleX = layer.calculatePredictiveBackScaleX(progress)
                    layer.scaleY = layer.calculatePredictiveBackScaleY(progress)
                    // Scale from the sheet's top edge.
                    layer.transformOrigin = TransformOrigin(0.5f, (sheetOffset + sheetHeight) / sheetHeight)
                }
                return Unit
            }
            16 -> {
                val holder = first as EdgeHolder
                val start = second as EdgePoint
                val end = p1 as EdgePoint
                // Each call stores a new Edge from start to end in holder.current, even when the
                // points are unchanged.
                holder.current.value = Edge(start, end)
                return Unit
            }
            // Removes the runnable from the handler behind the dispatcher, so it no longer runs if
            // it has not started yet.
            17 -> {
                (first as HandlerContext).handler.removeCallbacks(second as Runnable)
                return Unit
            }
            18 -> {
                val scope = first as CoroutineScope
                val tooltipState = second as TooltipState
                val focusState = p1 as FocusState
                // show and dismiss suspend, so they run in a launched coroutine. Gaining focus
                // shows the tooltip and losing it dismisses it.
                scope.launch {
                    if (focusState.isFocused) tooltipState.show() else tooltipState.dismiss()
                }
                return Unit
            }
            19 -> {
                val bounds = first as SnapshotStateMap<String, Rect>
                val key = second as String
                val coordinates = p1 as LayoutCoordinates
                // Stores the bounds in root coordinates, clipped by ancestors since clipBounds is
                // true. A later call with the same key overwrites the earlier rectangle.
                bounds[key] = coordinates.findRootCoordinates().localBoundingBoxOf(coordinates, true)
                return Unit
            }
            20 -> {
                val node = first as AnchoredDraggableNode<*>
                val dragScope = second as AnchoredDragScope
                val delta = (p1 as DragEvent.DragDelta).delta
                // A reversed node negates the delta before the axis component is taken. For
                // example, delta (3, -5) on a reversed vertical node becomes (-3, 5), and 5 is fed
                // to newOffsetForDelta.
                val directed = if (node.isReverseDirection()) {
                    delta * -1.0f
                } else {
                    delta * 1.0f
                }

                val pixels = if (node.orientation == Orientation.Vertical) directed.y else directed.x

                // newOffsetForDelta turns the relative pixels into an absolute offset, because
                // dragTo takes a target position rather than an amount.
                dragScope.dragTo(node.state.newOffsetForDelta(pixels))
                return Unit
            }
            21 -> {
                (first as BringIntoViewRequestPriorityQueue).requests.remove(second as ContentInViewNode.Request)
                return Unit
            }
            22 -> {
                val dragScope = first as DragScope
                val node = second as DraggableNode
                // Multiplying by 1.0f leaves the delta unchanged. Only the component along the
                // node's orientation goes to dragBy, which, unlike dragTo in opcode 20, takes a
                // relative amount.
                val delta = (p1 as DragEvent.DragDelta).delta * 1.0f
                val pixels = if (node.orientation == Orientation.Vertical) delta.y else delta.x

                dragScope.dragBy(pixels)
                return Unit
            }
            23 -> {
                val scrollScope = first as NestedScrollScope
                val logic = second as ScrollingLogic
                val delta = (p1 as DragEvent.DragDelta).delta

                // Keep only the component along the scroll orientation.
                val axisDelta = if (logic.orientation == Orientation.Horizontal) {
                    delta.copy(y = 0.0f)
                } else {
                    delta.copy(x = 0.0f)
                }

                // The delta goes through the nested scroll scope with UserInput as its source.
                scrollScope.scrollBy(offset = axisDelta, source = NestedScrollSource.UserInput)
                return Unit
            }
            24 -> {
                val accumulator = first as DeltaAccumulator
                val onDelta = second as (Float) -> Any?
                val delta = accumulator.pendingDelta
                // The pending delta is cleared before onDelta runs, so any delta added during the
                // callback stays pending for the next call. For example, 12f pending passes 12f
                // and leaves 0f.
                accumulator.pendingDelta = 0f
                onDelta(delta)
                return Unit
            }
            25 -> {
                val scope = first as CoroutineScope
                val animatable = second as Animatable<Float, AnimationVector1D>
                val value = p1 as Float
                // snapTo suspends, so it runs in a launched coroutine, and this callback returns
                // before the value is applied.
                scope.launch {
                    animatable.snapTo(value)
                }
                return Unit
            }
            26 -> {
                val task = first as Tache
                val editor = second as FormEditor
                val projetId = p1 as String?
                if (projetId != task.projetId) {
                    // Only a changed project id is written. A null id is stored as JsonNull rather
                    // than skipped, so clearing the project is recorded too.
                    editor.updateField(projetId?.let { JsonPrimitive(it) } ?: JsonNull, "projetId")
                }
                return Unit
            }
            27 -> {
                val lookup = first as (String) -> Any?
                val fallback = second as String?
                val key = p1 as String
                // The lookup result is cast to String?, so a non-string result throws. A null
                // result yields fallback, which may itself be null.
                return (lookup(key) as String?) ?: fallback
            }
            28 -> {
                return DisposeHandler(13, first as FormEditor, second as MutableState<*>)
            }
            else -> {
                val focusManager = first as FocusManager
                val text = second as MutableState<String>
                val value = p1 as String
                // Text containing a newline clears focus and is not stored, so text keeps its
                // previous value and never receives a newline from this branch.
                if (value.contains('\n')) {
                    focusManager.clearFocus()
                } else {
                    text.value = value
                }
                return Unit
            }
        }
    }

    /**
     * Builds opcode 14 with the arguments swapped into the places that branch reads: onClick
     * becomes first and label becomes second.
     */
    constructor(label: String, onClick: () -> Unit) : this(14, onClick, label)
}
