/*
 * Continuation state for AssistantScreens.saveNote, carrying a MutableState and a
 * ScopedTextLauncher across suspension together with the result and label.
 */
package app.assistant;

import androidx.compose.runtime.MutableState;
import app.tasks.ScopedTextLauncher;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProcessContinuation extends ContinuationImpl {

    public MutableState state;

    public ScopedTextLauncher launcher;

    public Object result;

    public int label;

    public ProcessContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on label marks a resume. saveNote is then re-entered with this continuation
        // and null for its six other parameters.
        this.label |= Integer.MIN_VALUE;
        return AssistantScreens.saveNote(null, null, null, null, null, null, this);
    }
}
