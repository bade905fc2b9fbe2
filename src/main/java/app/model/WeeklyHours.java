/*
 * Immutable pair of two hour amounts, compared with Double.compare and hashed as
 * heuresParSemaine's hash times 31 plus heuresEnMoins's hash.
 */
package app.model;

public final class WeeklyHours {

    public final double heuresParSemaine;
    public final double heuresEnMoins;

    /**
     * Values are stored as given; negative amounts are accepted.
     */
    public WeeklyHours(double heuresParSemaine, double heuresEnMoins) {
        this.heuresParSemaine = heuresParSemaine;
        this.heuresEnMoins = heuresEnMoins;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WeeklyHours)) {
            return false;
        }
        WeeklyHours pourtenir = (WeeklyHours) obj;
        // Double.compare makes NaN equal to itself, so two NaN results still count as equal
        // records.
        if (Double.compare(this.heuresParSemaine, pourtenir.heuresParSemaine) != 0 || Double.compare(this.heuresEnMoins, pourtenir.heuresEnMoins) != 0) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return Double.hashCode(this.heuresEnMoins) + (Double.hashCode(this.heuresParSemaine) * 31);
    }

    public final String toString() {
        return "PourTenir(heuresParSemaine=" + this.heuresParSemaine + ", heuresEnMoins=" + this.heuresEnMoins + ")";
    }
}
