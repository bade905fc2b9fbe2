/*
 * Continuation state for AssistantScreens.loadNotebook. It keeps a MutableState and a
 * ScopedTextLauncher across suspension, together with the resume result and label.
 */
package app.assistant;

import androidx.compose.runtime.MutableState;
import app.tasks.ScopedTextLauncher;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PlaybackContinuation extends ContinuationImpl {

    public MutableState state;

    public ScopedTextLauncher launcher;

    public Object result;

    public int label;

    public PlaybackContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks a resume before loadNotebook is re-entered with this
        // object as its continuation.
        this.label |= Integer.MIN_VALUE;
        return AssistantScreens.loadNotebook(null, null, null, this);
    }
}
