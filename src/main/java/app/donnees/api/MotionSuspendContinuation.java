/*
 * Keeps the state of a suspended SpinnerComposables.motionSuspend call, with public anchorState
 * and motionSpec fields; invokeSuspend stores the result in pendingResult, sets the sign bit of
 * suspendFlags and re-enters motionSuspend with two nulls and itself.
 */
package app.donnees.api;

import app.serialization.ValueCodec;
import coroutines.Continuation;
import coroutinesimpl.BaseContinuation;
import primitives.AnchorState;
import widgets.SpinnerComposables;

public final class MotionSuspendContinuation extends BaseContinuation {
    public AnchorState anchorState;
    public ValueCodec motionSpec;
    public Object pendingResult;
    public int suspendFlags;

    @Override
    public final Object invokeSuspend(Object result) {
        this.pendingResult = result;
        this.suspendFlags |= Integer.MIN_VALUE;
        return SpinnerComposables.motionSuspend(null, null, this);
    }

    public MotionSuspendContinuation(Continuation continuation) {
        super(continuation);
    }
}
