/*
 * Continuation state for AssistantViewModel.sendAndWait. On resume it sets the sign bit of label
 * and re-enters sendAndWait on the same view model, with this continuation and null arguments.
 */
package app.assistant;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeContinuation extends ContinuationImpl {

    public Object result;

    public int label;

    public final AssistantViewModel viewModel;

    public ResumeContinuation(AssistantViewModel viewModel, ContinuationImpl continuation) {
        super(continuation);
        this.viewModel = viewModel;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.viewModel.sendAndWait(null, null, this);
    }
}
