/*
 * Keeps the locals of TaskViewModel.syncTask across suspension points, including the task, a JSON
 * object and an a_2 value. It re-enters that method with itself as the continuation once the
 * coroutine resumes.
 */
package app.tasks2;

import app.donnees.api.Tache;
import c8.a_2;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.serialization.json.JsonObject;

/* Continuation state for TaskViewModel.syncTask. */
public final class LoadContinuation extends ContinuationImpl {
    public a_2 inputState;
    public Object result;
    public int resumeBits;
    public int resumeLabel;
    public JsonObject focusState;
    public Tache task;
    public final TaskViewModel viewModel;

    public LoadContinuation(TaskViewModel viewModel, ContinuationImpl completion) {
        super(completion);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Following Kotlin's continuation convention, the sign bit is set so the re-entry is taken
        // as a resume of this object rather than a fresh call. That is why the first argument can
        // be null.
        this.resumeBits |= Integer.MIN_VALUE;
        return viewModel.syncTask(null, this);
    }
}
