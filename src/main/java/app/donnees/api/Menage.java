/*
 * Value holding the int retirees, with equality and hash on that field alone and
 * DataClassHelpers.format producing the text Menage(retirees=...).
 */
package app.donnees.api;

import util.DataClassHelpers;

@d8.e_2
public final class Menage {
   public static final Menage$Companion Companion = new Menage$Companion();
   public final int retirees;

   /**
    * When bit 1 of seenMask is clear, the given retirees is discarded and 0 is stored. Example:
    * seenMask 0 with retirees 5 yields 0.
    */
   public Menage(int seenMask, int retirees) {
      if((seenMask & 1) == 0) {
         retirees = 0;
      }

      this.retirees = retirees;
   }

   @Override
   public final boolean equals(Object other) {
      boolean result;
      if(this == other) {
         result = true;
      } else {
         result = false;
         if(other instanceof Menage) {
            Menage menage = (Menage)other;
            if(this.retirees == menage.retirees) {
               result = true;
            } else {
               result = false;
            }
         }
      }

      return result;
   }

   @Override
   public final int hashCode() {
      return Integer.hashCode(this.retirees);
   }

   @Override
   public final String toString() {
      return DataClassHelpers.format(this.retirees, "Menage(retirees=", ")");
   }
}
