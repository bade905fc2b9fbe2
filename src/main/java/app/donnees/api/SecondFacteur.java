/*
 * AuthFactor value that pairs the step name etape with methodes. It has equality on both fields, a
 * hash of 31 times the etape hash plus the methodes hash, and a readable toString.
 */
package app.donnees.api;

import java.util.List;

public final class SecondFacteur implements AuthFactor {
   public final String etape;
   public final Object methodes;

   /**
    * methodes is accepted as a List but stored as Object. Both fields are dereferenced in equals
    * and hashCode, so a null value in either throws NullPointerException there.
    */
   public SecondFacteur(String etape, List methodes) {
      this.etape = etape;
      this.methodes = methodes;
   }

   @Override
   public final boolean equals(Object other) {
      boolean result;
      if(this != other) {
         label30: {
            boolean isFacteur = other instanceof SecondFacteur;
            result = false;
            if(isFacteur) {
               SecondFacteur facteur = (SecondFacteur)other;
               // When the class matches and both fields are equal, the code breaks out of the
               // block to return true; any mismatch returns false directly.
               if(this.etape.equals(facteur.etape) && this.methodes.equals(facteur.methodes)) {
                  break label30;
               }

               return false;
            }

            return result;
         }
      }

      result = true;
      return result;
   }

   @Override
   public final int hashCode() {
      return this.etape.hashCode() * 31 + this.methodes.hashCode();
   }

   @Override
   public final String toString() {
      return "SecondFacteur(etape=" + this.etape + ", methodes=" + this.methodes + ")";
   }
}
