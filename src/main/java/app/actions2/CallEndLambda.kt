/*
 * Groups three short suspend blocks chosen by kind, each of which runs to the end without
 * suspending. Kind 0 starts two child coroutines on the launching scope for a pointer scope. Kind
 * 1 ends a call by stopping ServiceAppel and updating a CallScreenModel. Kind 2 fires a one-shot
 * callback when two flags line up. The four generic fields are reinterpreted per kind, so
 * receiver, scope, source and payload must carry the types that the create and invokeSuspend casts
 * expect.
 */
package app.actions2

import android.content.Context
import android.content.Intent
import calls.CallInfo
import common.ValueSlot
import coroutines.Builders
import coroutines.StartMode
import coroutines.TaskScope
import input.PointerScope
import lambdas.SuspendBlock
import results.ResultChecks
import runtime.MutableValue
import shared.SharedFunctions
import si.velmelio.app.donnees.voix.ServiceAppel
import texts.CallTexts
import ui.CallScreenModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class CallEndLambda(var receiver: Any?, val scope: Any?, val source: Any?, val payload: Any?, completion: Continuation<Any?>?, val kind: Int) : SuspendBlock(2, completion), (Any?, Any?) -> Any?
{
    /**
     * Builds kind 0 with no receiver; create later fills receiver with the launching scope.
     */
    constructor(scope: PointerScope, source: SelectionController, payload: ValueSlot, completion: Continuation<Any?>?) : this(null, scope, source, payload, completion, 0)

    override fun create(value: Any?, completion: Continuation<Any?>): Continuation<Any?>
    {
        when (kind)
        {
            0 ->
            {
                // Only kind 0 takes the launch scope from value; kinds 1 and 2 carry their
                // receiver over from this instance.
                val copy = CallEndLambda(scope as PointerScope, source as SelectionController, payload as ValueSlot, completion)
                copy.receiver = value
                return copy
            }
            1 -> return CallEndLambda(receiver as Context?, scope as CallScreenModel?, source as String?, payload as CallInfo?, completion, 1)
            else -> return CallEndLambda(receiver as ((Any?) -> Any?)?, scope as String?, source as MutableValue?, payload as MutableValue?, completion, 2)
        }
    }

    override fun invoke(p1: Any?, p2: Any?): Any?
    {
        val kind = this.kind
        val launchScope = p1 as TaskScope?
        val continuation = p2 as Continuation<Any?>
        when (kind)
        {
            0 ->
            {
                // Each branch runs the new instance at once and returns Unit, since none of the
                // three blocks suspends.
                val lambda = create(launchScope, continuation) as CallEndLambda
                val done = Unit
                lambda.invokeSuspend(done)
                return done
            }
            1 ->
            {
                val lambda = create(launchScope, continuation) as CallEndLambda
                val done = Unit
                lambda.invokeSuspend(done)
                return done
            }
            else ->
            {
                val lambda = create(launchScope, continuation) as CallEndLambda
                val done = Unit
                lambda.invokeSuspend(done)
                return done
            }
        }
    }

    override fun invokeSuspend(result: Any?): Any?
    {
        when (kind)
        {
            0 ->
            {
                val suspended = COROUTINE_SUSPENDED
                ResultChecks.throwOnFailure(result)
                val launchScope = receiver as TaskScope
                val start = StartMode.DEFAULT
                val pointerScope = scope as PointerScope
                // Both children are launched on the same scope, each with a null second argument
                // and 1 as the last. The first runs AppStartLambda kind 0 for the selection
                // controller, and the second works with the payload slot.
                Builders.launch(launchScope, null, AppStartLambda(pointerScope, source as SelectionController, null, 0), 1)
                Builders.launch(launchScope, null, androidx.lifecycle.j0_2(pointerScope, payload as ValueSlot, null, 4), 1)
                return Unit
            }
            1 ->
            {
                val suspended = COROUTINE_SUSPENDED
                ResultChecks.throwOnFailure(result)
                val session = ServiceAppel.current
                val applicationContext: Context = (receiver as Context).applicationContext
                // The service reference is cleared before stopService, so code that checks
                // ServiceAppel.current afterwards sees no active call.
                ServiceAppel.current = null
                applicationContext.stopService(Intent(applicationContext, ServiceAppel::class.java))
                (scope as CallScreenModel).callState.update(null)
                // The summary is built from the source string, the CallInfo and a label localized
                // between "Appel" and "Call". An empty summary is not added to messages, but
                // refresh runs either way.
                val message = CallTexts.describe(source as String, payload as CallInfo, SharedFunctions.localized("Appel", "Call"))
                if (message.length > 0)
                {
                    (scope as CallScreenModel).messages.add(message)
                }
                (scope as CallScreenModel).refresh()
                return Unit
            }
            else ->
            {
                val pending = payload as MutableValue?
                val suspended = COROUTINE_SUSPENDED
                ResultChecks.throwOnFailure(result)
                // Fires only when source holds false and pending holds true. pending is reset
                // before the callback, so the callback runs at most once each time pending is set.
                // Example: with source false and pending true, pending is cleared and the callback
                // gets scope; a second run finds pending false and does nothing. pending is only
                // dereferenced when source is false, and a null pending then throws.
                if (!((source as MutableValue).getValue() as Boolean) && (pending!!.getValue() as Boolean))
                {
                    pending.setValue(false)
                    val callback = receiver as ((Any?) -> Any?)?
                    if (callback != null)
                    {
                        callback.invoke(scope as String?)
                    }
                }
                return Unit
            }
        }
    }
}
