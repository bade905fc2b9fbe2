/*
 * Holds the state of a paused AssistantRequests.postJson call; j stores its argument in result,
 * sets label's sign bit, and calls postJson again with this object, without reading json or
 * serializer.
 */
package app.donnees.api;

import network.AssistantRequests;

public final class PostJsonContinuation extends b7.c_2 {
   public i8.r_2 json;
   public d8.a_2 serializer;
   public Object result;
   public int label;

   public PostJsonContinuation(z6.c_2 completion) {
      super(completion);
   }

   @Override
   public final Object j(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return AssistantRequests.postJson(null, null, null, this);
   }
}
