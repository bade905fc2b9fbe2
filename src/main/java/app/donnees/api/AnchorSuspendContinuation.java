/*
 * Keeps the state of a suspended SpinnerComposables.anchorSuspend call and re-enters that function
 * with itself as the continuation whenever it is resumed.
 */
package app.donnees.api;

import app.serialization.ValueCodec;
import coroutines.Continuation;
import coroutinesimpl.BaseContinuation;
import primitives.AnchorState;
import widgets.SpinnerComposables;

public final class AnchorSuspendContinuation extends BaseContinuation {
    public AnchorState anchorState;
    public ValueCodec motionSpec;
    public Object pendingResult;
    public int suspendFlags;

    @Override
    public final Object invokeSuspend(Object result) {
        this.pendingResult = result;
        // Only the sign bit of suspendFlags is set before re-entry; the lower bits keep their
        // earlier values, and the resumed result is already stored in pendingResult.
        this.suspendFlags |= Integer.MIN_VALUE;
        return SpinnerComposables.anchorSuspend(null, null, false, this);
    }

    public AnchorSuspendContinuation(Continuation continuation) {
        super(continuation);
    }
}
