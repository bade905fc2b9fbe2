/*
 * Holds three long values, top, bottom and border. equals compares them pairwise with r1.s_2.c,
 * and toString prints them through r1.s_2.i.
 */
package app.chart;

import r1.s_2;

public final class GlassDimensions {
    public final long top;
    public final long bottom;
    public final long border;

    public GlassDimensions(long top, long bottom, long border) {
        this.top = top;
        this.bottom = bottom;
        this.border = border;
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GlassDimensions)) return false;
        GlassDimensions other = (GlassDimensions) o;
        // Fields are compared in order, and the first mismatch returns false.
        if (!s_2.c(top, other.top)) return false;
        if (!s_2.c(bottom, other.bottom)) return false;
        if (!s_2.c(border, other.border)) return false;
        return true;
    }

    /**
     * The hash is ((h(top) * 31) + h(bottom)) * 31 + h(border), using Long.hashCode on each raw
     * long in field order.
     */
    @Override public int hashCode() {
        int colorStable = s_2.h;
        int result = Long.hashCode(top);
        result = result * 31 + Long.hashCode(bottom);
        result = result * 31 + Long.hashCode(border);
        return result;
    }

    /**
     * The printed labels are haut, bas and bord, in the same order as the fields.
     */
    @Override public String toString() {
        return "Verre(haut=" + s_2.i(top) + ", bas=" + s_2.i(bottom) + ", bord=" + s_2.i(border) + ")";
    }
}
