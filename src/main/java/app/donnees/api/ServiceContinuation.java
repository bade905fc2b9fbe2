/*
 * Holds the state of a paused fetchAuthMethods call on one ApiClient; j saves its argument, sets
 * label's sign bit, and calls fetchAuthMethods on that same stored service with this object.
 */
package app.donnees.api;

public final class ServiceContinuation extends b7.c_2 {
   public Object result;
   public int label;
   public final ApiClient service;

   public ServiceContinuation(ApiClient service, b7.c_2 completion) {
      super(completion);
      this.service = service;
   }

   @Override
   public final Object j(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.service.fetchAuthMethods(null, this);
   }
}
