/*
 * Immutable bundle of a Totals value and two lists, with equality, hashing and text form built
 * from all three.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

public final class FleetBudget {

    public final Totals total;
    public final List rangs;
    public final ArrayList lignes;

    public FleetBudget(Totals total, List rangs, ArrayList lignes) {
        this.total = total;
        this.rangs = rangs;
        this.lignes = lignes;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FleetBudget)) {
            return false;
        }
        FleetBudget budgetFlotte = (FleetBudget) obj;
        // Each field is dereferenced, so a null field throws here; list equality is element by
        // element and depends on order.
        if (!this.total.equals(budgetFlotte.total) || !this.rangs.equals(budgetFlotte.rangs) || !this.lignes.equals(budgetFlotte.lignes)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return (this.total.hashCode() * 31 + this.rangs.hashCode()) * 31 + this.lignes.hashCode();
    }

    public final String toString() {
        return "BudgetFlotte(total=" + this.total + ", rangs=" + this.rangs + ", lignes=" + this.lignes + ")";
    }
}
