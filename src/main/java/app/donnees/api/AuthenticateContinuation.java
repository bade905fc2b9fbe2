/*
 * Holds the state of a paused AuthClient.authenticate call; j stores its argument in result, ORs
 * Integer.MIN_VALUE into label, then calls authenticate again with this object.
 */
package app.donnees.api;

import auth.AuthClient;

public final class AuthenticateContinuation extends b7.c_2 {
   public Object result;
   public int label;

   public AuthenticateContinuation(z6.c_2 completion) {
      super(completion);
   }

   @Override
   public final Object j(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return AuthClient.authenticate(null, null, null, null, null, this);
   }
}
