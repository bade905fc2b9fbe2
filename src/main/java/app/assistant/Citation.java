/*
 * Value type for a text block made of a list of lines; equality, hash and string form all derive
 * from that list alone.
 */
package app.assistant;

import java.util.ArrayList;

public final class Citation implements TextBlock {

    public final ArrayList lines;

    /**
     * The list is kept by reference, so changing it later also changes this block's equality and
     * hash.
     */
    public Citation(ArrayList lines) {
        this.lines = lines;
    }

    /**
     * Two citations are equal when their line lists are equal element by element; the identity
     * check comes first.
     */
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Citation) {
                Citation other = (Citation) obj;
                if (!this.lines.equals(other.lines)) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.lines.hashCode();
    }

    public final String toString() {
        return "Citation(lignes=" + this.lines + ")";
    }
}
