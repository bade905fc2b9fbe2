/*
 * Immutable pair of a per-day rate and a count, compared field by field.
 */
package app.model;

public final class DailyRhythm {

    public final double parJour;
    public final int n;

    public DailyRhythm(double parJour, int n) {
        this.parJour = parJour;
        this.n = n;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DailyRhythm)) {
            return false;
        }
        DailyRhythm rythme = (DailyRhythm) obj;
        // Double.compare treats two NaN rates as equal.
        if (Double.compare(this.parJour, rythme.parJour) != 0 || this.n != rythme.n) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Same as Double.hashCode(parJour) * 31 + n, since Integer.hashCode(n) is n itself.
        return Integer.hashCode(this.n) + (Double.hashCode(this.parJour) * 31);
    }

    public final String toString() {
        return "Rythme(parJour=" + this.parJour + ", n=" + this.n + ")";
    }
}
