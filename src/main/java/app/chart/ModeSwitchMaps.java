/*
 * Builds, once when the class loads, int arrays sized to each enum's value count, whose slots hold
 * case numbers starting at 1. Each assignment sits in its own try that swallows NoSuchFieldError.
 * A failing entry therefore leaves its slot at 0 while the others are still filled.
 */
package app.chart;

import app.etat.Ambiance;
import app.etat.Evolution;
import app.etat.Gravite;

// Ordinal lookup tables used by switches over enums.
public abstract class ModeSwitchMaps {
    /**
     * Each array is indexed by an enum ordinal and yields a case number; slots not filled read 0.
     */
    public static final int[] $SwitchMap$app$etat$Evolution;
    public static final int[] $SwitchMap$app$etat$Gravite;

    static {
        // Slots 0, 1 and 2 get 1, 2 and 3, so reading slot 1 gives case 2.
        int[] evolutionMap = new int[Evolution.values().length];
        try {
            evolutionMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            Evolution evolution = Evolution.MIEUX;
            evolutionMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            Evolution evolution = Evolution.MIEUX;
            evolutionMap[2] = 3;
        } catch (NoSuchFieldError e) {}
        int[] ambianceMap = new int[Ambiance.values().length];
        try {
            ambianceMap[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            Ambiance ambiance = Ambiance.TENDU;
            ambianceMap[0] = 2;
        } catch (NoSuchFieldError e) {}
        // The Evolution table field receives evolutionMap; switches on Evolution
        // use the Evolution values.
        $SwitchMap$app$etat$Evolution = evolutionMap;
        // Gravite slots 0 and 1 map to cases 1 and 2; any further slot stays 0.
        int[] graviteMap = new int[Gravite.values().length];
        try {
            graviteMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            Gravite gravite = Gravite.GRAVE;
            graviteMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$etat$Gravite = graviteMap;
    }
}
