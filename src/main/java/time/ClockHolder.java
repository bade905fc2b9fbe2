package time;

public abstract class ClockHolder {
    public static final int ZERO;

    /** Value of System.nanoTime() when the class was loaded. */
    public static final long START_NANOS;

    static {
        ZERO = 0;
        // Read once, when the class loads.
        START_NANOS = System.nanoTime();
    }
}
