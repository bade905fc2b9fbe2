/*
 * Holds the suspended state of VoiceSession.verifyConnection; resuming stores the result and calls
 * verifyConnection(false, this) again.
 */
package app.voice;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlagContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final VoiceSession session;

   public FlagContinuation(VoiceSession session, ContinuationImpl completion) {
      super(completion);
      this.session = session;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Setting the top bit marks this as a resumption rather than a fresh call.
      this.label |= Integer.MIN_VALUE;
      return this.session.verifyConnection(false, this);
   }
}
