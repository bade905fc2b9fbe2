/*
 * Holds the state of a paused AssistantApiKt.createVoiceSession call; j stores the value it
 * receives, sets label's sign bit, and calls createVoiceSession again with this object.
 */
package app.donnees.api;

public final class CreateVoiceSessionContinuation extends b7.c_2 {
   public Object result;
   public int label;

   public CreateVoiceSessionContinuation(z6.c_2 completion) {
      super(completion);
   }

   @Override
   public final Object j(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return AssistantApiKt.createVoiceSession(null, null, null, false, this);
   }
}
