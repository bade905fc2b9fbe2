/*
 * Value type of three limits, silence, max and slack, defaulting to 60, 1800 and 15, with equality
 * and hashing over all three.
 */
package app.voice;

public final class SilenceLimits {
   public final int silence;
   public final int max;
   public final int slack;

   public SilenceLimits() {
      this(60, 1800, 15);
   }

   public SilenceLimits(int silence, int max, int slack) {
      this.silence = silence;
      this.max = max;
      this.slack = slack;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof SilenceLimits)) {
         return false;
      } else {
         SilenceLimits limits = (SilenceLimits)other;
         if (this.silence != limits.silence) {
            return false;
         } else if (this.max != limits.max) {
            return false;
         } else {
            return this.slack == limits.slack;
         }
      }
   }

   @Override
   public final int hashCode() {
      // Integer.hashCode returns its argument, so the defaults give (60 × 31 + 1800) × 31 + 15 =
      // 113475.
      int hash = Integer.hashCode(this.silence) * 31;
      int combined = (hash + Integer.hashCode(this.max)) * 31;
      return Integer.hashCode(this.slack) + combined;
   }

   @Override
   public final String toString() {
      // Labels are French; slack prints as battement.
      return "Limites(silence=" + this.silence + ", max=" + this.max + ", battement=" + this.slack + ")";
   }
}
