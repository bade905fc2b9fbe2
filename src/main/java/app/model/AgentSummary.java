/*
 * Immutable value holding an open count and two hour totals, with equality, hashing and text form
 * covering all three fields.
 */
package app.model;

public final class AgentSummary {

    public final int ouvertes;
    public final double restantHeures;
    public final double faitHeures;

    public AgentSummary(int ouvertes, double restantHeures, double faitHeures) {
        this.ouvertes = ouvertes;
        this.restantHeures = restantHeures;
        this.faitHeures = faitHeures;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AgentSummary)) {
            return false;
        }
        AgentSummary agents = (AgentSummary) obj;
        // Double.compare makes NaN equal to NaN and 0.0 differ from -0.0, unlike ==, which keeps
        // equals consistent with Double.hashCode.
        if (this.ouvertes != agents.ouvertes || Double.compare(this.restantHeures, agents.restantHeures) != 0 || Double.compare(this.faitHeures, agents.faitHeures) != 0) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return (Integer.hashCode(this.ouvertes) * 31 + Double.hashCode(this.restantHeures)) * 31 + Double.hashCode(this.faitHeures);
    }

    public final String toString() {
        return "Agents(ouvertes=" + this.ouvertes + ", restantHeures=" + this.restantHeures + ", faitHeures=" + this.faitHeures + ")";
    }
}
