/*
 * Keeps the suspended state of DictationSession.sendWithRetry; resuming stores the result, sets
 * the top bit of label so the call is seen as a resumption, and re-enters sendWithRetry.
 */
package app.voice;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TranscribeContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final DictationSession service;

   public TranscribeContinuation(DictationSession service, ContinuationImpl completion) {
      super(completion);
      this.service = service;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return DictationSession.sendWithRetry(this.service, this);
   }
}
