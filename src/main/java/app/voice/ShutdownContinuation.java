/*
 * Keeps the suspended state of VoiceSession.shutdown; resuming saves the result, sets the top bit
 * of label to signal a resumption and re-enters shutdown.
 */
package app.voice;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ShutdownContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final VoiceSession service;

   public ShutdownContinuation(VoiceSession service, ContinuationImpl completion) {
      super(completion);
      this.service = service;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return VoiceSession.shutdown(this.service, this);
   }
}
