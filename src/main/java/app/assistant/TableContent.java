/*
 * Value type for a table block with a header, rows and a list of numeric columns. Two tables are
 * equal only when all three lists are equal.
 */
package app.assistant;

import java.util.ArrayList;

public final class TableContent implements TextBlock {

    public final ArrayList header;

    public final ArrayList rows;

    public final ArrayList numericColumns;

    public TableContent(ArrayList header, ArrayList rows, ArrayList numericColumns) {
        // All three lists are kept by reference, so changing any of them later changes equality
        // and hash.
        this.header = header;
        this.rows = rows;
        this.numericColumns = numericColumns;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof TableContent) {
                TableContent other = (TableContent) obj;
                if (!this.header.equals(other.header) || !this.rows.equals(other.rows) || !this.numericColumns.equals(other.numericColumns)) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // The hash folds the fields in declaration order with multiplier 31: (header × 31 + rows)
        // × 31 + numericColumns. For example, hashes 1, 2 and 3 give (31 + 2) × 31 + 3 = 1026.
        return this.numericColumns.hashCode() + ((this.rows.hashCode() + (this.header.hashCode() * 31)) * 31);
    }

    public final String toString() {
        return "Tableau(tete=" + this.header + ", corps=" + this.rows + ", chiffrees=" + this.numericColumns + ")";
    }
}
