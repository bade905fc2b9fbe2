/*
 * Holds the state of a paused AssistantRequests.send call; j saves its argument in result, sets
 * label's sign bit, and calls send again with this object.
 */
package app.donnees.api;

import network.AssistantRequests;

public final class SendContinuation extends b7.c_2 {
   public Object result;
   public int label;

   public SendContinuation(z6.c_2 completion) {
      super(completion);
   }

   @Override
   public final Object j(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return AssistantRequests.send(null, null, this);
   }
}
