/*
 * Holds the state of a paused LocalizedText.fetchText call; j saves its argument in result, sets
 * label's sign bit, and calls fetchText again with this object.
 */
package app.donnees.api;

import text.LocalizedText;

public final class FetchTextContinuation extends b7.c_2 {
   public Object result;
   public int label;

   public FetchTextContinuation(z6.c_2 completion) {
      super(completion);
   }

   @Override
   public final Object j(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return LocalizedText.fetchText(null, null, this);
   }
}
