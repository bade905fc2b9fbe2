/*
 * RechercheResultat variant wrapping the ArrayList espaces, with equality, hash and text form all
 * delegated to that list.
 */
package app.donnees.api;

import java.util.ArrayList;

public final class Trouves implements RechercheResultat {
   public final ArrayList espaces;

   /**
    * The list is stored as given, so later changes the caller makes to it alter the results of
    * equals and hashCode.
    */
   public Trouves(ArrayList espaces) {
      this.espaces = espaces;
   }

   @Override
   public final boolean equals(Object other) {
      boolean result;
      if(this != other) {
         label30: {
            boolean isTrouves = other instanceof Trouves;
            result = false;
            if(isTrouves) {
               Trouves trouves = (Trouves)other;
               if(this.espaces.equals(trouves.espaces)) {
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
      return this.espaces.hashCode();
   }

   @Override
   public final String toString() {
      return "Trouves(espaces=" + this.espaces + ")";
   }
}
