/*
 * Immutable weather reading of three doubles, a Temps value and a list of days, compared, hashed
 * and printed over all five fields.
 */
package app.model;

import java.util.List;

public final class WeatherReport {

    public final double temperature;
    public final double ressenti;
    public final double vent;
    public final Temps temps;
    /**
     * Declared as Object though the constructor only accepts a List, so equals and hashCode use
     * what the stored list defines.
     */
    public final Object jours;

    public WeatherReport(double temperature, double ressenti, double vent, Temps temps, List jours) {
        this.temperature = temperature;
        this.ressenti = ressenti;
        this.vent = vent;
        this.temps = temps;
        this.jours = jours;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof WeatherReport) {
                WeatherReport releve = (WeatherReport) obj;
                // Double.compare is used for the three doubles, so NaN readings compare equal and
                // 0.0 differs from -0.0.
                if (Double.compare(this.temperature, releve.temperature) == 0 && Double.compare(this.ressenti, releve.ressenti) == 0 && Double.compare(this.vent, releve.vent) == 0 && this.temps.equals(releve.temps) && this.jours.equals(releve.jours)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return ((((Double.hashCode(this.temperature) * 31 + Double.hashCode(this.ressenti)) * 31 + Double.hashCode(this.vent)) * 31 + this.temps.hashCode()) * 31) + this.jours.hashCode();
    }

    public final String toString() {
        return "Releve(temperature=" + this.temperature + ", ressenti=" + this.ressenti + ", vent=" + this.vent + ", temps=" + this.temps + ", jours=" + this.jours + ")";
    }
}
