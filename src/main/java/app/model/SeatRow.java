/*
 * Row value pairing a fin string with a list of items; equality, hashing and text form cover both.
 */
package app.model;

import java.util.ArrayList;

public final class SeatRow {

    /**
     * Not final, so it can be reassigned after construction; equals and hashCode read its current
     * value.
     */
    public String fin;
    public final ArrayList items;

    public SeatRow(String fin, ArrayList items) {
        this.fin = fin;
        this.items = items;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof SeatRow) {
                SeatRow rangee = (SeatRow) obj;
                if (this.fin.equals(rangee.fin) && this.items.equals(rangee.items)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.items.hashCode() + (this.fin.hashCode() * 31);
    }

    public final String toString() {
        return "Rangee(fin=" + this.fin + ", items=" + this.items + ")";
    }
}
