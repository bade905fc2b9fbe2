/*
 * Runs as a suspend lambda with no suspension point. Each run reads the flag state and, only while
 * it is false, writes one text taken from the task into the output state. Kind selects the text: 0
 * the title, 1 the notes with null turned into an empty string, and any other kind the tags passed
 * through w6.m_2.W with a space. create clones the lambda with the same task, states and kind, and
 * invoke builds that clone and runs it straight through.
 */
package app.tasks2;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import app.donnees.api.Tache;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/* Effect that copies the task's title, notes or tags into the output state while the flag state is false. */
public final class TaskStateUpdater extends SuspendLambda implements Function2 {
    public final int kind;
    public final Tache task;
    public final MutableState loadingState;
    public final MutableState outputState;

    public TaskStateUpdater(Tache task, MutableState loadingState, MutableState outputState, Continuation completion, int kind) {
        super(2, completion);
        this.kind = kind;
        this.task = task;
        this.loadingState = loadingState;
        this.outputState = outputState;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        // The branches differ only in the kind literal, which keeps the clone on the same branch
        // as this instance. A fresh instance per create follows the SuspendLambda contract that
        // each started coroutine gets its own object.
        switch (this.kind) {
            case 0:
                MutableState loadingState = this.outputState;
                return new TaskStateUpdater(this.task, this.loadingState, loadingState, completion, 0);
            case 1:
                MutableState loadingState2 = this.outputState;
                return new TaskStateUpdater(this.task, this.loadingState, loadingState2, completion, 1);
            default:
                MutableState loadingState3 = this.outputState;
                return new TaskStateUpdater(this.task, this.loadingState, loadingState3, completion, 2);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        CoroutineScope scope = (CoroutineScope) obj;
        Continuation completion = (Continuation) obj2;
        switch (kind) {
            case 0:
                TaskStateUpdater lambda = (TaskStateUpdater) create(scope, completion);
                Unit unit = Unit.INSTANCE;
                // The result of invokeSuspend is dropped and Unit returned. Since invokeSuspend
                // returns Unit on every branch, this matches what it would have given.
                lambda.invokeSuspend(unit);
                return unit;
            case 1:
                TaskStateUpdater lambda2 = (TaskStateUpdater) create(scope, completion);
                Unit unit2 = Unit.INSTANCE;
                lambda2.invokeSuspend(unit2);
                return unit2;
            default:
                TaskStateUpdater lambda3 = (TaskStateUpdater) create(scope, completion);
                Unit unit3 = Unit.INSTANCE;
                lambda3.invokeSuspend(unit3);
                return unit3;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        Tache task = this.task;
        MutableState state = this.outputState;
        State loadingState = this.loadingState;
        switch (kind) {
            case 0:
                // COROUTINE_SUSPENDED is fetched but never returned, so the body always completes
                // in one step.
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                s2.b_2.o(obj);
                // The flag is read at the moment the effect runs. While it is true, the output
                // state keeps whatever value it already holds.
                if (!((Boolean) loadingState.getValue()).booleanValue()) {
                    state.setValue(task.titre);
                }
                return unit;
            case 1:
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                s2.b_2.o(obj);
                if (!((Boolean) loadingState.getValue()).booleanValue()) {
                    String notes = task.notes;
                    MutableState mutableState = state;
                    // Null notes are written as an empty string, so the output state never
                    // receives null from this branch.
                    if (notes == null) {
                        notes = "";
                    }
                    mutableState.setValue(notes);
                }
                return unit;
            default:
                CoroutineSingletons coroutineSingletons3 = CoroutineSingletons.COROUTINE_SUSPENDED;
                s2.b_2.o(obj);
                // Same guard as the other kinds. The third argument to w6.m_2.W is the
                // single-space string, and the remaining arguments are null and 62.
                if (!((Boolean) loadingState.getValue()).booleanValue()) {
                    state.setValue(w6.m_2.W(task.tags, " ", null, null, null, 62));
                }
                return unit;
        }
    }
}
