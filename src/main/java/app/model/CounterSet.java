/*
 * Immutable group of five int counters compared field by field; hashCode folds them left to right
 * with the usual 31 multiplier, and toString prints them under the label Compteurs.
 */
package app.model;

public final class CounterSet {

    public final int aujourdhui;

    public final int semaine;

    public final int flotte;

    public final int revue;

    public final int contacts;

    /**
     * No validation: negative values are stored as given.
     */
    public CounterSet(int aujourdhui, int semaine, int flotte, int revue, int contacts) {
        this.aujourdhui = aujourdhui;
        this.semaine = semaine;
        this.flotte = flotte;
        this.revue = revue;
        this.contacts = contacts;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CounterSet)) {
            return false;
        }
        CounterSet counterSet = (CounterSet) obj;
        return this.aujourdhui == counterSet.aujourdhui && this.semaine == counterSet.semaine && this.flotte == counterSet.flotte && this.revue == counterSet.revue && this.contacts == counterSet.contacts;
    }

    @Override
    public final int hashCode() {
        // Example: counters 1,0,0,0,0 give 1*31^4 = 923521; int arithmetic wraps silently on
        // overflow.
        return (((Integer.hashCode(this.aujourdhui) * 31 + Integer.hashCode(this.semaine)) * 31 + Integer.hashCode(this.flotte)) * 31 + Integer.hashCode(this.revue)) * 31 + Integer.hashCode(this.contacts);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Compteurs(aujourdhui=");
        sb.append(this.aujourdhui);
        sb.append(", semaine=");
        sb.append(this.semaine);
        sb.append(", flotte=");
        sb.append(this.flotte);
        sb.append(", revue=");
        sb.append(this.revue);
        sb.append(", contacts=");
        sb.append(this.contacts);
        sb.append(")");
        return sb.toString();
    }
}
