/*
 * Continuation frame for AppContainer.askConfirmation. It keeps the resumed result and a state
 * label, and resuming re-enters askConfirmation with this frame.
 */
package app.cockpit;

import continuations.BaseContinuation;

public final class CockpitContinuationB extends BaseContinuation {

    public ConfirmationDialog data;
    public final AppContainer container;
    public Object title;
    public int label;

    public CockpitContinuationB(AppContainer appContainer, BaseContinuation baseContinuation) {
        super(baseContinuation);
        this.container = appContainer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.title = obj;
        // The sign bit marks that the call is resumed from this continuation.
        this.label |= Integer.MIN_VALUE;
        // Passes this frame back to askConfirmation so the call continues from the saved label and
        // fields.
        return this.container.askConfirmation(null, null, null, false, this);
    }
}
