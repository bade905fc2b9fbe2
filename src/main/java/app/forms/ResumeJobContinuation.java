/*
 * Suspend lambda that runs Cleaner.clean on its owner when it is started in a coroutine. create
 * makes a fresh copy bound to a new continuation, invoke starts that copy at once with Unit, and
 * invokeSuspend does the work. The body has no suspension point, so it finishes in one call. Both
 * kinds behave alike.
 */
package app.forms;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ResumeJobContinuation extends SuspendLambda implements Function2 {
    public final Cleaner owner;
    public final int kind;

    public ResumeJobContinuation(Cleaner cleaner, Continuation continuation, int i) {
        // Arity 2 matches the scope and continuation that invoke receives.
        super(2, continuation);
        this.kind = i;
        this.owner = cleaner;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.kind) {
            case 0:
                // A new instance for each start keeps the captured owner and kind while giving
                // each run its own continuation.
                return new ResumeJobContinuation(this.owner, continuation, 0);
            default:
                return new ResumeJobContinuation(this.owner, continuation, 1);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                ((ResumeJobContinuation) create((CoroutineScopeRef) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            default:
                ((ResumeJobContinuation) create((CoroutineScopeRef) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.kind) {
            case 0:
                CoroutineSingletons resume = CoroutineSingletons.COROUTINE_SUSPENDED;
                // If the coroutine was resumed with a failure, this rethrows it before any
                // cleaning happens.
                ResultKt.throwOnFailure(obj);
                Cleaner.clean(this.owner);
                return Unit.INSTANCE;
            default:
                CoroutineSingletons resume2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                Cleaner.clean(this.owner);
                return Unit.INSTANCE;
        }
    }
}
