/*
 * RechercheResultat variant holding only an int statut. Equality and hash depend on statut alone,
 * and the text is built by DataClassHelpers.format as Indisponible(statut=...).
 */
package app.donnees.api;

import util.DataClassHelpers;

public final class Indisponible implements RechercheResultat {
   public final int statut;

   public Indisponible(int statut) {
      this.statut = statut;
   }

   @Override
   public final boolean equals(Object other) {
      boolean result;
      if(this == other) {
         result = true;
      } else {
         result = false;
         if(other instanceof Indisponible) {
            Indisponible indisponible = (Indisponible)other;
            if(this.statut == indisponible.statut) {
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
      // Integer.hashCode returns the int itself, so statut 7 hashes to 7.
      return Integer.hashCode(this.statut);
   }

   @Override
   public final String toString() {
      return DataClassHelpers.format(this.statut, "Indisponible(statut=", ")");
   }
}
