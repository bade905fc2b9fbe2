/*
 * Keeps the suspended state of VoiceSession.reset; resuming stores the result, sets the label's
 * top bit and re-enters reset with itself.
 */
package app.voice;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResetContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final VoiceSession service;

   public ResetContinuation(VoiceSession service, ContinuationImpl completion) {
      super(completion);
      this.service = service;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return VoiceSession.reset(this.service, this);
   }
}
