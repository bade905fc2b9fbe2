/*
 * Carries a suspended ComposeUtils.collectFlowZ call, with public anchorState and motionSpec
 * fields beside pendingResult; invokeSuspend saves the resumed result, sets the sign bit of
 * suspendFlags and re-enters collectFlowZ with two nulls and itself.
 */
package app.donnees.api;

import app.serialization.ValueCodec;
import coroutines.Continuation;
import coroutinesimpl.BaseContinuation;
import primitives.AnchorState;
import screens.ComposeUtils;

public final class CollectFlowZContinuation extends BaseContinuation {
    public AnchorState anchorState;
    public ValueCodec motionSpec;
    public Object pendingResult;
    public int suspendFlags;

    @Override
    public final Object invokeSuspend(Object result) {
        this.pendingResult = result;
        this.suspendFlags |= Integer.MIN_VALUE;
        return ComposeUtils.collectFlowZ(null, null, this);
    }

    public CollectFlowZContinuation(Continuation continuation) {
        super(continuation);
    }
}
