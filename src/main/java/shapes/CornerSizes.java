/*
 * Factories for four-corner CornerSizeGroup values. DefaultCorner uses one 50 percent size for
 * every corner, all repeats one dp size, and of takes each corner separately.
 */
package shapes;

public abstract class CornerSizes {
    public static final CornerSizeGroup DefaultCorner;

    static {
        // One instance is shared by all four corners.
        PercentCornerSize percentCornerSize = new PercentCornerSize(50);
        DefaultCorner = new CornerSizeGroup(percentCornerSize, percentCornerSize, percentCornerSize, percentCornerSize);
    }

    public static final CornerSizeGroup all(float f) {
        AbsoluteCornerSize absoluteCornerSize = new AbsoluteCornerSize(f);
        return new CornerSizeGroup(absoluteCornerSize, absoluteCornerSize, absoluteCornerSize, absoluteCornerSize);
    }

    public static final CornerSizeGroup of(float f, float f2, float f3, float f4) {
        return new CornerSizeGroup(new AbsoluteCornerSize(f), new AbsoluteCornerSize(f2), new AbsoluteCornerSize(f3), new AbsoluteCornerSize(f4));
    }

    /**
     * Each set bit in i replaces one corner with 0: bit 1 the first, 2 the second, 4 the third and
     * 8 the fourth. For example, i = 5 zeroes the first and third and keeps the others.
     */
    public static CornerSizeGroup ofWithDefaults(float f, float f2, float f3, float f4, int i) {
        if ((i & 1) != 0) {
            f = 0;
        }
        if ((i & 2) != 0) {
            f2 = 0;
        }
        if ((i & 4) != 0) {
            f3 = 0;
        }
        if ((i & 8) != 0) {
            f4 = 0;
        }
        return of(f, f2, f3, f4);
    }
}
