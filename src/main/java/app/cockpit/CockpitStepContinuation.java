/*
 * Continuation frame for AppContainer.logout. It keeps the resumed result and a label, and
 * resuming calls logout again with this frame.
 */
package app.cockpit;

import continuations.BaseContinuation;

public final class CockpitStepContinuation extends BaseContinuation {
    public final AppContainer container;
    public Object username;
    public int label;

    public CockpitStepContinuation(AppContainer appContainer, BaseContinuation baseContinuation) {
        super(baseContinuation);
        this.container = appContainer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.username = obj;
        // The sign bit marks that the call is resumed from this continuation.
        this.label |= Integer.MIN_VALUE;
        // logout takes only this frame, so any state it saves lives in these fields.
        return this.container.logout(this);
    }
}
