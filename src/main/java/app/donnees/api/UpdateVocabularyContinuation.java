/*
 * Holds the state of a paused AssistantApiKt.updateVocabulary call; j records its argument, sets
 * label's top bit, and calls updateVocabulary again with this object.
 */
package app.donnees.api;

public final class UpdateVocabularyContinuation extends b7.c_2 {
   public Object result;
   public int label;

   public UpdateVocabularyContinuation(z6.c_2 completion) {
      super(completion);
   }

   @Override
   public final Object j(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return AssistantApiKt.updateVocabulary(null, null, this);
   }
}
