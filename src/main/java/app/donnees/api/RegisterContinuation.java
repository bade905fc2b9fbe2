/*
 * Holds the state of a paused AuthClient.register call; j records its argument in result, sets
 * label's top bit, and calls register again with this object.
 */
package app.donnees.api;

import auth.AuthClient;

public final class RegisterContinuation extends b7.c_2 {
   public Object result;
   public int label;

   public RegisterContinuation(z6.c_2 completion) {
      super(completion);
   }

   @Override
   public final Object j(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return AuthClient.register(null, null, null, this);
   }
}
