/*
 * Holds the suspended state for a call into TransformCollector.emit: the collector, the last
 * result and a label word. On resumption it stores the result, marks labelState, and re-enters
 * emit with itself as the continuation.
 */
package app.chart;

import app.voice.TransformCollector;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RetryContinuation extends ContinuationImpl {
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // 0x80000000 is the sign bit, so labelState is negative after this OR.
        this.labelState |= 0x80000000;
        return this.repository.emit(null, this);
    }

    public final TransformCollector repository;
    public Object result;
    public int labelState;

    public RetryContinuation(TransformCollector repository, Continuation completion) {
        super(completion);
        this.repository = repository;
    }
}
