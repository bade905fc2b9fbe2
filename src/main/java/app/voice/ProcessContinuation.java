/*
 * Keeps the suspended state of VoiceSession.process; resuming records the result, sets the label's
 * top bit as a resumption flag and calls process again with a null argument.
 */
package app.voice;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProcessContinuation extends ContinuationImpl {
   public QuestionState state;
   public Object result;
   public int label;
   public final VoiceSession session;

   public ProcessContinuation(VoiceSession session, ContinuationImpl completion) {
      super(completion);
      this.session = session;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return VoiceSession.process(this.session, null, this);
   }
}
