/*
 * Continuation frame for AppContainer.sendWithConfirmation. It holds the resumed result, a state
 * label and slots for a JSON object, a refresh function and a syncing flag.
 */
package app.cockpit;

import continuations.BaseContinuation;

import functions.SuspendFunction2;

import json.JsonObject;

public final class CockpitRefreshContinuation extends BaseContinuation {

    public JsonObject data;
    public SuspendFunction2 refresh;
    public boolean syncing;
    public final AppContainer value;
    public Object username;
    public int label;

    public CockpitRefreshContinuation(AppContainer appContainer, BaseContinuation baseContinuation) {
        super(baseContinuation);
        this.value = appContainer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.username = obj;
        // The sign bit marks that the call is resumed from this continuation.
        this.label |= Integer.MIN_VALUE;
        // Passes this frame back to sendWithConfirmation so the call continues from its saved
        // label.
        return this.value.sendWithConfirmation(null, false, null, this);
    }
}
