/*
 * Keeps the suspended state of TransformCollector.emit; resuming stores the result, marks the
 * label's top bit and calls emit again with a null value and itself.
 */
package app.voice;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SendContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final TransformCollector service;

   public SendContinuation(TransformCollector service, Continuation completion) {
      super(completion);
      this.service = service;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.service.emit(null, this);
   }
}
