package app.model;

import java.util.ArrayList;

/**
 * Three site lists grouped by state.
 */
public final class SiteGroups {

    public final ArrayList suivis;
    public final ArrayList verifies;
    public final ArrayList tombes;

    public SiteGroups(ArrayList suivis, ArrayList verifies, ArrayList tombes) {
        this.suivis = suivis;
        this.verifies = verifies;
        this.tombes = tombes;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof SiteGroups) {
                SiteGroups sites = (SiteGroups) obj;
                // All three lists must be non-null.
                if (this.suivis.equals(sites.suivis) && this.verifies.equals(sites.verifies) && this.tombes.equals(sites.tombes)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Folds suivis, verifies, tombes in that order with factor 31.
        return this.tombes.hashCode() + ((this.verifies.hashCode() + (this.suivis.hashCode() * 31)) * 31);
    }

    public final String toString() {
        return "Sites(suivis=" + this.suivis + ", verifies=" + this.verifies + ", tombes=" + this.tombes + ")";
    }
}
