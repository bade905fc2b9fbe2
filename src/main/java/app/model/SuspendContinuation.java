/*
 * Continuation state for WidgetPreferences.load: when resumed, it records the result, flags the
 * label and calls load again with itself so that load can continue where it stopped.
 */
package app.model;

import coroutines.BaseContinuation;

import java.io.UnsupportedEncodingException;

public final class SuspendContinuation extends BaseContinuation {

    public final WidgetPreferences preferences;
    public Object result;
    public int label;
    public String text;
    public SuspendContinuation(WidgetPreferences widgetPreferences, BaseContinuation baseContinuation) {
        super(baseContinuation);
        this.preferences = widgetPreferences;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws UnsupportedEncodingException {
        this.result = obj;
        // sign bit marks a resumed call
        this.label |= 0x80000000;
        // Both leading arguments are null because load reads what it needs from this continuation.
        return this.preferences.load(null, null, this);
    }
}
