/*
 * Value holding soldeCentimes, epuises and cleAPerso, with field-by-field equality, a hash built
 * from the same fields and a readable toString. The constructor takes a bitmask that says which
 * fields were supplied and stores a default for each one that was not.
 */
package app.donnees.api;

import util.DataClassHelpers;

@d8.e_2
public final class CreditsResume {
   public static final CreditsResume$Companion Companion = new CreditsResume$Companion();
   public final long soldeCentimes;
   public final boolean epuises;
   public final boolean cleAPerso;

   /**
    * Bit 1 covers soldeCentimes, bit 2 epuises and bit 4 cleAPerso; a clear bit replaces the
    * passed value with 0 or false. Example: seenMask 5 keeps soldeCentimes and cleAPerso but
    * forces epuises to false.
    */
   public CreditsResume(int seenMask, long soldeCentimes, boolean epuises, boolean cleAPerso) {
      if((seenMask & 1) == 0) {
         soldeCentimes = 0L;
      }

      this.soldeCentimes = soldeCentimes;
      if((seenMask & 2) == 0) {
         epuises = false;
      }

      this.epuises = epuises;
      if((seenMask & 4) == 0) {
         cleAPerso = false;
      }

      this.cleAPerso = cleAPerso;
   }

   @Override
   public final boolean equals(Object other) {
      boolean same = true;
      boolean result;
      if(this == other) {
         result = same;
      } else {
         result = false;
         if(other instanceof CreditsResume) {
            CreditsResume credits = (CreditsResume)other;
            if(this.soldeCentimes == credits.soldeCentimes) {
               result = false;
               if(this.epuises == credits.epuises) {
                  // cleAPerso is compared only after soldeCentimes and epuises have matched;
                  // result stays false if either of those differs.
                  result = this.cleAPerso;
                  same = credits.cleAPerso;
                  if(result == same) {
                     result = true;
                  } else {
                     result = false;
                  }
               }
            }
         }
      }

      return result;
   }

   @Override
   public final int hashCode() {
      // Starts from Long.hashCode(soldeCentimes) times 31, passes epuises and 31 to
      // DataClassHelpers.hashWith, then adds Boolean.hashCode(cleAPerso), so every field that
      // equals compares feeds into the hash.
      int hash = DataClassHelpers.hashWith(Long.hashCode(this.soldeCentimes) * 31, 31, this.epuises);
      return Boolean.hashCode(this.cleAPerso) + hash;
   }

   @Override
   public final String toString() {
      return "CreditsResume(soldeCentimes=" + this.soldeCentimes + ", epuises=" + this.epuises + ", cleAPerso=" + this.cleAPerso + ")";
   }
}
