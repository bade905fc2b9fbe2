/*
 * Holds an epoch-second count with a nanosecond adjustment and converts it to a normalised
 * Instant. Whole seconds are carried out of the nanos field, and the result clamps to Instant.MIN
 * or Instant.MAX when the sum leaves the hard-coded bounds.
 */
package time;

public final class TimeStamp implements InstantConvertible {
    public final long seconds;

    public final int nanos;

    /**
     * Arguments come nanos first, then seconds, the reverse of the field order.
     */
    public TimeStamp(final int nanos, final long seconds) {
        this.seconds = seconds;
        this.nanos = nanos;
    }

    @Override
    public final Instant toInstant() {
        final Instant min = Instant.MIN;
        final long seconds = this.seconds;
        if (seconds >= min.seconds) {
            final Instant max = Instant.MAX;
            if (seconds <= max.seconds) {
                final long nanos = this.nanos;
                // Floor division of the nanoseconds into whole seconds
                long extraSeconds = nanos / 1000000000L;
                // The XOR with a positive constant is negative exactly when nanos is negative; for
                // example, nanos -1 gives 0 by division, then -1 here.
                if ((nanos ^ 1000000000L) < 0L && extraSeconds * 1000000000L != nanos) {
                    extraSeconds += -1L;
                }
                final long totalSeconds = seconds + extraSeconds;
                if ((seconds ^ totalSeconds) < 0L && (extraSeconds ^ seconds) >= 0L) {
                    // The addition overflowed: clamp to the nearer bound
                    if (seconds > 0L) {
                        return max;
                    }
                } else if (totalSeconds >= -31557014167219200L) {
                    if (totalSeconds > 31556889864403199L) {
                        return max;
                    }
                    final long nanoRemainder = nanos % 1000000000L;
                    // Floor modulo, so the nanoseconds are never negative
                    return new Instant((int) (nanoRemainder + (((nanoRemainder ^ 1000000000L) & (-nanoRemainder | nanoRemainder)) >> 63 & 1000000000L)), totalSeconds);
                }
                return min;
            }
        }
        // Seconds outside Instant's own range are rejected rather than clamped.
        throw new InstantRangeException("The parsed date is outside the range representable by Instant (Unix epoch second " + seconds + ")");
    }
}
