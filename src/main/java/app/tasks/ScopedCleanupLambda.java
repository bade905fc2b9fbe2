/*
 * A coroutine body that runs a Cleaner's clean step inside a CoroutineScope and completes with
 * Unit. caseIndex separates five cases, but every branch of create, invoke and invokeSuspend
 * behaves the same way. create copies the handler and index into a fresh instance bound to the
 * given scope and completion. invoke builds such an instance and runs its body at once.
 * invokeSuspend checks the incoming result and calls Cleaner.clean. A Throwable from clean is
 * caught, so the body still returns Unit when cleanup throws.
 */
package app.tasks;

import cleanup.Cleaner;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ScopedCleanupLambda extends SuspendLambda implements Function2 {
    /**
     * Picks the branch in each method. Any value outside 0 to 3 takes the default branch, and
     * create then stores 4.
     */
    public final int caseIndex;
    /**
     * Filled by create before the body runs, and still null on an instance built directly by the
     * constructor.
     */
    public Object scope;
    public final Cleaner handler; // The actual cleanup logic

    public ScopedCleanupLambda(Cleaner handler, Continuation continuation, int caseIndex) {
        // Arity 2 tells the SuspendLambda base that this lambda takes a scope plus the
        // continuation.
        super(2, continuation);
        this.caseIndex = caseIndex;
        this.handler = handler;
    }

    @Override
    public final Continuation create(Object scope, Continuation completion) {
        switch (this.caseIndex) {
            case 0:
                ScopedCleanupLambda lambda0 = new ScopedCleanupLambda(this.handler, completion, 0);
                lambda0.scope = scope;
                return lambda0;
            case 1:
                ScopedCleanupLambda lambda1 = new ScopedCleanupLambda(this.handler, completion, 1);
                lambda1.scope = scope;
                return lambda1;
            case 2:
                ScopedCleanupLambda lambda2 = new ScopedCleanupLambda(this.handler, completion, 2);
                lambda2.scope = scope;
                return lambda2;
            case 3:
                ScopedCleanupLambda lambda3 = new ScopedCleanupLambda(this.handler, completion, 3);
                lambda3.scope = scope;
                return lambda3;
            default:
                ScopedCleanupLambda lambda4 = new ScopedCleanupLambda(this.handler, completion, 4);
                lambda4.scope = scope;
                return lambda4;
        }
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        switch (this.caseIndex) {
            case 0:
                ((ScopedCleanupLambda) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 1:
                ((ScopedCleanupLambda) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 2:
                ((ScopedCleanupLambda) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 3:
                ((ScopedCleanupLambda) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            default:
                ((ScopedCleanupLambda) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Cleaner cleaner;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        Unit unit = Unit.INSTANCE;
        switch (this.caseIndex) {
            case 0:
                CoroutineScope scope0 = (CoroutineScope) this.scope;
                // Rethrows if the coroutine was resumed with a failure, before any cleanup is
                // attempted.
                ResultKt.throwOnFailure(result);
                try {
                    cleaner = this.handler;
                    // clean is static and takes the cleaner as its argument. Anything it throws is
                    // caught just below.
                    Cleaner.clean(cleaner);
                } catch (Throwable th) {
                    // The failure value built here is not returned or stored, so the exception
                    // does not reach the caller.
                    ResultKt.createFailure(th);
                }
                return unit;
            case 1:
                CoroutineScope scope1 = (CoroutineScope) this.scope;
                ResultKt.throwOnFailure(result);
                try {
                    cleaner = this.handler;
                    Cleaner.clean(cleaner);
                } catch (Throwable th) {
                    ResultKt.createFailure(th);
                }
                return unit;
            case 2:
                CoroutineScope scope2 = (CoroutineScope) this.scope;
                ResultKt.throwOnFailure(result);
                try {
                    cleaner = this.handler;
                    Cleaner.clean(cleaner);
                } catch (Throwable th) {
                    ResultKt.createFailure(th);
                }
                return unit;
            case 3:
                CoroutineScope scope3 = (CoroutineScope) this.scope;
                ResultKt.throwOnFailure(result);
                try {
                    cleaner = this.handler;
                    Cleaner.clean(cleaner);
                } catch (Throwable th) {
                    ResultKt.createFailure(th);
                }
                return unit;
            default:
                CoroutineScope scope4 = (CoroutineScope) this.scope;
                ResultKt.throwOnFailure(result);
                try {
                    cleaner = this.handler;
                    Cleaner.clean(cleaner);
                } catch (Throwable th) {
                    ResultKt.createFailure(th);
                }
                return unit;
        }
    }
}
