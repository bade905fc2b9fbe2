/*
 * Carries a suspended ComposeUtils.collectFlowY call: each resume stores the result in
 * pendingValue, sets the sign bit of suspendFlags and calls collectFlowY again with three nulls
 * and this continuation.
 */
package app.donnees.api;

import coroutines.Continuation;
import coroutinesimpl.BaseContinuation;
import screens.ComposeUtils;

public final class CollectFlowYContinuation extends BaseContinuation {
    public Object pendingValue;
    public int suspendFlags;

    @Override
    public final Object invokeSuspend(Object result) {
        this.pendingValue = result;
        this.suspendFlags |= Integer.MIN_VALUE;
        return ComposeUtils.collectFlowY(null, null, null, this);
    }

    public CollectFlowYContinuation(Continuation continuation) {
        super(continuation);
    }
}
