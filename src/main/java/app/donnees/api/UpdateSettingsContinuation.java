package app.donnees.api;

import coroutines.Continuation;
import coroutinesimpl.BaseContinuation;

/**
 * Holds the state of updateSettings while it is suspended.
 */
public final class UpdateSettingsContinuation extends BaseContinuation {
    public Object pendingValue;
    public int suspendFlags;

    @Override
    public final Object invokeSuspend(Object result) {
        this.pendingValue = result;
        // The sign bit marks a resumption, so updateSettings reuses this frame.
        this.suspendFlags |= Integer.MIN_VALUE;
        return AssistantApiKt.updateSettings(null, null, this);
    }

    public UpdateSettingsContinuation(Continuation continuation) {
        super(continuation);
    }
}
