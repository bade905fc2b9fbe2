/*
 * Holds the state of a paused AssistantRequests.sendPost call; j saves its argument in result,
 * sets label's sign bit, and calls sendPost again with this object.
 */
package app.donnees.api;

import network.AssistantRequests;

public final class SendPostContinuation extends b7.c_2 {
   public Object result;
   public int label;

   public SendPostContinuation(z6.c_2 completion) {
      super(completion);
   }

   @Override
   public final Object j(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return AssistantRequests.sendPost(null, null, null, this);
   }
}
