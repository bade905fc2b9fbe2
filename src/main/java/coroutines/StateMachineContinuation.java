/*
 * Continuation that re-enters ApiClient.load when resumed, holding the resume result and a label.
 */
package coroutines;

import java.util.LinkedHashMap;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import v6.b_2;

public final class StateMachineContinuation extends ContinuationImpl {
    public ApiClient owner;
    public String key;
    public LinkedHashMap savedValues;
    public b_2 store;
    public int index;
    public Object result;
    public int label;

    public final ApiClient outer;

    public StateMachineContinuation(ApiClient api, Continuation completion) {
        super(completion);
        this.outer = api;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit is set on label before load is called again with this same continuation and
        // the stored result.
        this.label |= Integer.MIN_VALUE;
        return ApiClient.load(this.outer, null, this);
    }
}
