/*
 * Keeps the suspended state of VoiceSession.start; resuming stores the result, sets the label's
 * top bit as a resumption flag and re-enters start.
 */
package app.voice;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StartContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final VoiceSession service;

   public StartContinuation(VoiceSession service, ContinuationImpl completion) {
      super(completion);
      this.service = service;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return VoiceSession.start(this.service, this);
   }
}
