/*
 * Stores the value delivered on resumption and re-enters owner.c with itself as the continuation.
 * Before that, it sets the sign bit of resumeState, in line with Kotlin's convention for marking a
 * resume.
 */
package app.tasks2;

import h0.b1_2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/* Continuation state for a suspending call on the owner. */
public final class SuspendResumer extends ContinuationImpl {
    public final b1_2 owner;
    public Object result;
    public int resumeState;

    public SuspendResumer(b1_2 owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        this.result = o;
        this.resumeState |= Integer.MIN_VALUE;
        return owner.c(null, this);
    }
}
