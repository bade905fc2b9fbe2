package app.model;

/**
 * Axis scale with low, high and step values.
 */
public final class Scale {

    public final double bas;
    public final double haut;
    public final double pas;

    public Scale(double bas, double haut, double pas) {
        this.bas = bas;
        this.haut = haut;
        this.pas = pas;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Scale)) {
            return false;
        }
        Scale echelle = (Scale) obj;
        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0.
        if (Double.compare(this.bas, echelle.bas) != 0 || Double.compare(this.haut, echelle.haut) != 0 || Double.compare(this.pas, echelle.pas) != 0) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Folds bas, haut, pas in that order with factor 31.
        return Double.hashCode(this.pas) + (Double.hashCode(this.bas) * 31 + Double.hashCode(this.haut)) * 31;
    }

    public final String toString() {
        return "Echelle(bas=" + this.bas + ", haut=" + this.haut + ", pas=" + this.pas + ")";
    }
}
