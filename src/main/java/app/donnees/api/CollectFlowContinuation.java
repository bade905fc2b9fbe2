/*
 * Carries a suspended ComposeUtils.collectFlow call: on resume it saves the result in
 * pendingValue, sets the sign bit of suspendFlags and re-enters collectFlow with three nulls and
 * itself.
 */
package app.donnees.api;

import coroutines.Continuation;
import coroutinesimpl.BaseContinuation;
import screens.ComposeUtils;

public final class CollectFlowContinuation extends BaseContinuation {
    public Object pendingValue;
    public int suspendFlags;

    @Override
    public final Object invokeSuspend(Object result) {
        this.pendingValue = result;
        this.suspendFlags |= Integer.MIN_VALUE;
        return ComposeUtils.collectFlow(null, null, null, this);
    }

    public CollectFlowContinuation(Continuation continuation) {
        super(continuation);
    }
}
