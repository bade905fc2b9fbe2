/*
 * Holds retry settings with an injected clock and random source; isRecent tells whether the first
 * attempt happened under 1500 ms ago by that clock.
 */
package app.voice;

import kotlin.jvm.functions.Function0;

public final class RetryPolicy {
   public Long lastAttempt;
   public Long firstAttempt;
   public final Function0 timeoutMs;
   public final long shortDelayMs;
   public final long longDelayMs;
   public final double factor;
   public final int minRetries;
   public final int maxRetries;
   public final Function0 maxDelayMs;
   public boolean exhausted;

   public RetryPolicy() {
      // timeoutMs is filled with the shared clock and maxDelayMs with the random function.
      Function0 clock = ClockRef.INSTANCE.getClock();
      Function0 random = RandomFunction.INSTANCE;
      this.timeoutMs = clock;
      this.maxDelayMs = random;
      this.shortDelayMs = 4000L;
      this.longDelayMs = 6000L;
      this.factor = 0.6;
      this.minRetries = 2;
      this.maxRetries = 4;
   }

   public static boolean isRecent(RetryPolicy policy) {
      Number first = policy.firstAttempt;
      if (first != null) {
         long firstValue = first.longValue();
         long now = ((Number)policy.timeoutMs.invoke()).longValue();
         // Example: first 10000 and now 11200 gives 1200, so true; now 11500 gives false. No first
         // attempt also gives false.
         if (now - firstValue < 1500L) {
            return true;
         }
      }

      return false;
   }
}
