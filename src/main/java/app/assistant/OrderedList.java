/*
 * Value type for a list text block that holds its items and an ordered flag; equality and hash
 * depend on both.
 */
package app.assistant;

import java.util.ArrayList;

public final class OrderedList implements TextBlock {

    public final boolean ordered;

    public final ArrayList items;

    public OrderedList(ArrayList items, boolean ordered) {
        this.ordered = ordered;
        this.items = items;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof OrderedList) {
                OrderedList other = (OrderedList) obj;
                // The flag is compared before the lists, so blocks with the same items but
                // different flags are unequal.
                if (this.ordered != other.ordered || !this.items.equals(other.items)) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // The hash adds the items' hash to 31 times the boolean hash. For example, ordered true
        // adds 31 × 1231 = 38161.
        return this.items.hashCode() + (Boolean.hashCode(this.ordered) * 31);
    }

    public final String toString() {
        return "Liste(ordonnee=" + this.ordered + ", items=" + this.items + ")";
    }
}
