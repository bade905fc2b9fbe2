/*
 * Packs several suspend actions into one callable object, where the kind number given at
 * construction picks the branch and subject and payload are cast to whatever that branch needs.
 * Kinds 0 and 1 send preference changes through ApiClient.send. Kinds 2 and 3 publish a menu and
 * suspend until its completion is done, then tear it down in a finally block. Kinds 4 and 5 run an
 * item action and refresh the view model, kinds 6 and 7 run a drag block on anchoring or swipe
 * state, and kind 8 emits a held value to a flow collector. Any other kind may update a task
 * status.
 */
package app.ui.screens2

import android.os.Looper
import android.view.ActionMode
import anchoring.AnchoringInputs
import anchoring.AnchoringState
import app.donnees.api.ApiClient
import app.donnees.api.ItemDto
import app.donnees.api.send
import app.model.CityWeather
import app.model.Item
import app.model.Widget
import app.tasks.TaskUpdater
import app.tasks2.TaskViewModel
import contextmenu.MenuData
import contextmenu.MenuHost
import contextmenu.MenuRequest
import drag.DragInputs
import dragscope.DragBlock
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.NULL
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import swipe.SwipeState
import textmenu.FloatingCallback
import textmenu.ToolbarAction
import textmenu.ToolbarCallback
import textmenu.ToolbarController
import textmenu.ToolbarSession
import uithread.PostedAction

public class ApiActionCall public constructor(
    private val subject: Any?,
    private val payload: Any?,
    private val kind: Int
) : suspend () -> Unit {
    // Each kind runs a different action on subject and payload.
    override suspend fun invoke() {
        // Every branch casts subject and payload without a check, so a kind paired with the wrong
        // argument types throws ClassCastException when invoked, not when constructed.
        when (kind) {
            0 -> {
                val repository = subject as ApiClient
                val widgetId = (payload as Widget).identifiant
                // The body sent is {"tableau":"aujourdhui","retirer":[widgetId]}, which names one
                // widget id to take off that board.
                repository.send(
                    "POST",
                    "/api/preferences/widgets",
                    buildJsonObject {
                        put("tableau", "aujourdhui")
                        putJsonArray("retirer") { add(widgetId) }
                    }
                )
            }
            1 -> {
                val repository = subject as ApiClient
                val weather = payload as CityWeather
                repository.send(
                    "PATCH",
                    "/api/preferences",
                    buildJsonObject {
                        // The weather is encoded through ApiClient.json and nested as a JSON
                        // element, so "meteo" carries an object rather than a string.
                        put("meteo", ApiClient.json.encodeToJsonElement(CityWeather.serializer(), weather))
                    }
                )
            }
            2 -> {
                val controller = subject as ToolbarController
                val dismisser = controller.dismisser
                val view = controller.view
                val session = ToolbarSession()
                val menu = payload as MenuData
                // The callback gets two ToolbarAction variants, 0 and 1, built on the same
                // controller and menu. It also gets the session whose completion is awaited below.
                var callback = ToolbarCallback(
                    session,
                    ToolbarAction(controller, menu, 0),
                    ToolbarAction(controller, menu, 1),
                    view
                )
                val wrapCallback = controller.callbackWrapper
                // The optional wrapper may replace the callback. If it returns null, the unwrapped
                // callback is kept.
                if (wrapCallback != null) {
                    val wrapped = wrapCallback(callback)
                    if (wrapped != null) {
                        callback = wrapped
                    }
                }
                if (Looper.myLooper() != view.handler?.looper) {
                    // Not on the view's thread: show the toolbar from a posted runnable.
                    var runnable = controller.showRunnable
                    // An existing posted runnable is reused. A new one is stored on the controller
                    // so the finally block can remove it from the view's queue.
                    if (runnable == null) {
                        runnable = PostedAction(controller, callback, session, 1)
                        controller.showRunnable = runnable
                    }
                    view.post(runnable)
                } else {
                    // If the view does not start a floating action mode, the action returns at
                    // once, without awaiting the session or running the cleanup below.
                    val mode = view.startActionMode(FloatingCallback(callback), ActionMode.TYPE_FLOATING) ?: return
                    controller.actionMode = mode
                }
                // Cleanup sits in finally, so it also runs when the wait is cancelled. It
                // dismisses, finishes any action mode, unposts the runnable and clears both
                // controller fields for the next call.
                try {
                    session.completion.await()
                } finally {
                    dismisser.dismiss()
                    val actionMode = controller.actionMode
                    if (actionMode != null) {
                        actionMode.finish()
                    }
                    val runnable = controller.showRunnable
                    if (runnable != null) {
                        view.removeCallbacks(runnable)
                    }
                    controller.actionMode = null
                    controller.showRunnable = null
                }
            }
            3 -> {
                val request = payload as MenuRequest
                val currentRequest = (subject as MenuHost).currentRequest
                try {
                    // The request is published through currentRequest for as long as its
                    // completion is pending. The finally block resets the value to null even on
                    // cancellation, so the request does not stay set after this call ends.
                    currentRequest.value = request
                    request.completion.await()
                } finally {
                    currentRequest.value = null
                }
            }
            4 -> {
                // Kinds 4 and 5 differ only in taking the id from an Item or from an ItemDto.
                val viewModel = subject as TaskViewModel
                val apiClient = viewModel.container.apiClient
                apiClient.performAction((payload as Item).id)
                // Refresh runs only after performAction returns. If that call throws, refresh is
                // skipped and the exception propagates.
                viewModel.refresh()
            }
            5 -> {
                val viewModel = subject as TaskViewModel
                val apiClient = viewModel.container.apiClient
                apiClient.performAction((payload as ItemDto).id)
                viewModel.refresh()
            }
            6 -> {
                val state = subject as AnchoringState
                // The payload cast only checks that it is a three-argument function, so a function
                // expecting other argument types fails only when DragBlock calls it.
                androidx.compose.material3.internal.restartable(
                    AnchoringInputs(state, 2),
                    DragBlock(payload as Function3<Any?, Any?, Any?, Any?>, state, null, 1)
                )
            }
            7 -> {
                val state = subject as SwipeState
                androidx.compose.foundation.gestures.restartable(
                    DragInputs(state, 1),
                    DragBlock(payload as Function3<Any?, Any?, Any?, Any?>, state, null)
                )
                // Snap to the closest anchor when the offset is within half a pixel of it.
                val closest = state.anchors.closestAnchor(state.offset)
                if (closest != null) {
                    val position = state.anchors.positionOf(closest)
                    // For example, an offset of 99.7 with the closest anchor at 100 gives a gap of
                    // 0.3, which is under 0.5, so the state settles on that anchor. An offset of
                    // 99.4 gives 0.6 and leaves the values unchanged.
                    if (abs(state.offset - position) < 0.5f) {
                        state.currentValue = closest
                        state.updateSettledValue(closest)
                    }
                }
            }
            8 -> {
                val collector = subject as FlowCollector<Any?>
                val lastValue = payload as Ref.ObjectRef<Any?>
                // NULL stands for a null value kept in lastValue.
                val value = lastValue.element
                collector.emit(if (value === NULL) null else value)
                // Clearing the element means a second invoke with the same ref emits null instead
                // of repeating the value.
                lastValue.element = null
            }
            else -> {
                val status = subject as String
                // The statuses "fait" and "a_faire" are skipped. Any other string reaches
                // TaskUpdater.update as {"statut": status}.
                if (status != "fait" && status != "a_faire") {
                    (payload as TaskUpdater).update(buildJsonObject { put("statut", status) })
                }
            }
        }
    }
}
