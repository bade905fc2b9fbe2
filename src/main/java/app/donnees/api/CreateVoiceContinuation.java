/*
 * Resumes AssistantApiKt.createVoice: the resumed result goes to pendingValue, the sign bit of
 * suspendFlags is set, and createVoice runs again with three nulls and this continuation.
 */
package app.donnees.api;

import coroutines.Continuation;
import coroutinesimpl.BaseContinuation;

public final class CreateVoiceContinuation extends BaseContinuation {
    public Object pendingValue;
    public int suspendFlags;

    @Override
    public final Object invokeSuspend(Object result) {
        this.pendingValue = result;
        this.suspendFlags |= Integer.MIN_VALUE;
        return AssistantApiKt.createVoice(null, null, null, this);
    }

    public CreateVoiceContinuation(Continuation continuation) {
        super(continuation);
    }
}
