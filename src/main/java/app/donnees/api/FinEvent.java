/*
 * FluxEvent value carrying the flags arrete and annule. It has equality on both flags, a hash of
 * 31 times hash(arrete) plus hash(annule), and a text form that starts with Fin.
 */
package app.donnees.api;

public final class FinEvent implements FluxEvent {
   public final boolean arrete;
   public final boolean annule;

   public FinEvent(boolean arrete, boolean annule) {
      this.arrete = arrete;
      this.annule = annule;
   }

   @Override
   public final boolean equals(Object other) {
      boolean notEqual = false;
      boolean result;
      if(this == other) {
         result = true;
      } else {
         result = notEqual;
         if(other instanceof FinEvent) {
            FinEvent event = (FinEvent)other;
            result = notEqual;
            if(this.arrete == event.arrete) {
               result = notEqual;
               if(this.annule == event.annule) {
                  result = true;
               }
            }
         }
      }

      return result;
   }

   @Override
   public final int hashCode() {
      // Example: arrete true and annule false give 1231 * 31 + 1237 = 39398, using
      // Boolean.hashCode values of 1231 for true and 1237 for false.
      return Boolean.hashCode(this.arrete) * 31 + Boolean.hashCode(this.annule);
   }

   @Override
   public final String toString() {
      return "Fin(arrete=" + this.arrete + ", annule=" + this.annule + ")";
   }
}
