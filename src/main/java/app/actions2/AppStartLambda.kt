/*
 * Runs one of three pointer-input coroutines for a SelectionController, picked by kind: kind 0
 * runs PressTrackingLambda through Builders.withScope, kind 1 repeats SelectionGestureLambda for
 * each gesture, and kind 2 repeats a DragLambda wired to selection callbacks. Callers go through
 * invoke, which builds a fresh instance with create and starts it with invokeSuspend(Unit).
 * invokeSuspend is a two-state machine driven by label. The first run sets label to 1 and calls
 * the suspending helper with this instance as its continuation. A later resume with label 1 only
 * checks the result for failure.
 */
package app.actions2

import app.donnees.api.CallbackAdapter
import coroutines.Builders
import coroutines.TaskScope
import foundation.ForwardingLambda
import gestures.DragDefaults
import gestures.DragLambda
import gestures.GestureLoops
import handlers.PressTrackingLambda
import handlers.SelectionLambda
import input.PointerScope
import lambdas.SuspendBlock
import pointers.PointerFilter
import results.ResultChecks
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class AppStartLambda(val scope: PointerScope, val viewState: SelectionController, completion: Continuation<Any?>?, val kind: Int) : SuspendBlock(2, completion), (Any?, Any?) -> Any?
{
    /**
     * Resume state: 0 before the first run, 1 once the suspending call has been made; any other
     * value makes invokeSuspend throw.
     */
    var label = 0

    /**
     * Ignores value and copies scope, viewState and kind into a new instance tied to completion,
     * so each start gets its own label starting at 0. The three branches build the same thing
     * apart from the kind they pass through.
     */
    override fun create(value: Any?, completion: Continuation<Any?>): Continuation<Any?>
    {
        when (kind)
        {
            0 ->
            {
                val viewState = this.viewState
                return AppStartLambda(scope, viewState, completion, 0)
            }
            1 ->
            {
                val viewState = this.viewState
                return AppStartLambda(scope, viewState, completion, 1)
            }
            else ->
            {
                val viewState = this.viewState
                return AppStartLambda(scope, viewState, completion, 2)
            }
        }
    }

    /**
     * p1 is the launching scope, which create ignores, and p2 is the caller's continuation; the
     * result is either Unit or COROUTINE_SUSPENDED from the new instance.
     */
    override fun invoke(p1: Any?, p2: Any?): Any?
    {
        val kind = this.kind
        val launchScope = p1 as TaskScope?
        val continuation = p2 as Continuation<Any?>
        when (kind)
        {
            0 -> return (create(launchScope, continuation) as AppStartLambda).invokeSuspend(Unit)
            1 -> return (create(launchScope, continuation) as AppStartLambda).invokeSuspend(Unit)
            else -> return (create(launchScope, continuation) as AppStartLambda).invokeSuspend(Unit)
        }
    }

    override fun invokeSuspend(result: Any?): Any?
    {
        val kind = this.kind
        val viewState = this.viewState
        val scope = this.scope
        var outcome: Any = Unit
        when (kind)
        {
            0 ->
            {
                val suspended = COROUTINE_SUSPENDED
                val state = this.label
                // Label 1 means this instance is being resumed after suspending, so the helper's
                // outcome is only checked for failure and Unit is returned.
                if (state != 0)
                {
                    if (state != 1)
                    {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ResultChecks.throwOnFailure(result)
                }
                else
                {
                    ResultChecks.throwOnFailure(result)
                    // Label is set before the call so that when the helper resumes this instance,
                    // it enters the label 1 branch instead of starting the helper again.
                    this.label = 1
                    val returned = Builders.withScope(PressTrackingLambda(scope, viewState, null), this)
                    // Worked through: if the helper returns COROUTINE_SUSPENDED, the inner
                    // expression yields it and outcome becomes COROUTINE_SUSPENDED, telling the
                    // caller to wait; any other return yields outcome, still Unit, so the test
                    // fails and Unit is returned.
                    if ((if (returned !== suspended) outcome else returned) === suspended)
                    {
                        outcome = suspended
                    }
                }
                return outcome
            }
            1 ->
            {
                val suspended = COROUTINE_SUSPENDED
                val state = this.label
                if (state != 0)
                {
                    if (state != 1)
                    {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ResultChecks.throwOnFailure(result)
                }
                else
                {
                    ResultChecks.throwOnFailure(result)
                    this.label = 1
                    // Same state machine as kind 0, but the suspending call repeats
                    // SelectionGestureLambda for each gesture on the pointer scope.
                    val returned = GestureLoops.forEachGesture(scope, SelectionGestureLambda(viewState, null, 0), this)
                    if ((if (returned !== suspended) outcome else returned) === suspended)
                    {
                        outcome = suspended
                    }
                }
                return outcome
            }
            else ->
            {
                val suspended = COROUTINE_SUSPENDED
                val state = this.label
                if (state != 0)
                {
                    if (state != 1)
                    {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ResultChecks.throwOnFailure(result)
                }
                else
                {
                    ResultChecks.throwOnFailure(result)
                    this.label = 1
                    // The two SelectionEventCallback instances differ only by their second
                    // argument, 0 and 1, and go into different DragLambda slots; onStart and
                    // onEvent are wrapped in adapters before being handed over.
                    val onStart = SelectionPointCallback(viewState, 0)
                    val onEvent = SelectionEventCallback(viewState, 0)
                    val onEnd = SelectionEventCallback(viewState, 1)
                    val onSelect = SelectionLambda(3, viewState)
                    val startAdapter = CallbackAdapter(15, onStart)
                    val eventAdapter = ForwardingLambda(9, onEvent)
                    val filter = PointerFilter(1)
                    val threshold = DragDefaults.threshold
                    val ref = kotlin.jvm.internal.u_2()
                    // This instance is the continuation, so when the gesture loop finishes it
                    // resumes here with label 1.
                    var returned = GestureLoops.forEachGesture(scope, DragLambda(filter, ref, null, startAdapter, onSelect, onEnd, eventAdapter, null), this)
                    if (returned !== suspended)
                    {
                        returned = outcome
                    }
                    if (returned !== suspended)
                    {
                        returned = outcome
                    }
                    // This last check decides the outcome the same way as in kind 0:
                    // COROUTINE_SUSPENDED when the loop suspended, Unit otherwise.
                    if ((if (returned !== suspended) outcome else returned) === suspended)
                    {
                        outcome = suspended
                    }
                }
                return outcome
            }
        }
    }
}
