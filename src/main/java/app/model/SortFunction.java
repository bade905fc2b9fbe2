/*
 * Two-argument function whose role depends on the constructor: the Sort constructor yields a row
 * comparator over LineTable sort maps, and the Personne constructor yields a composable callback
 * that calls TacheComposables.PersonneItem.
 */
package app.model;

import composer.Composer;
import composer.ComposerHelpers;
import donnees.Personne;
import functions.SuspendFunction2;
import lang.Unit;
import app.tasks.TacheComposables;

import java.util.Map;

public final class SortFunction implements SuspendFunction2 {

    public final int kind;
    public final int number;
    public final Object target;

    public SortFunction(Sort sort, int i) {
        this.kind = 0;
        this.target = sort;
        this.number = i;
    }

    /**
     * The third argument is not stored.
     */
    public SortFunction(Personne personne, int i, int i2) {
        this.kind = 1;
        this.target = personne;
        this.number = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                LineTable tableau = (LineTable) obj;
                LineTable tableau2 = (LineTable) obj2;
                Sort tri = (Sort) this.target;
                Comparable a = (Comparable) ((Map) tableau.sort).get(tri.key);
                Comparable a2 = (Comparable) ((Map) tableau2.sort).get(tri.key);
                // rows without a value go last
                if (a == null && a2 == null) {
                    return 0;
                } else if (a == null) {
                    return 1;
                } else if (a2 == null) {
                    return -1;
                } else {
                    // The multiplier skips the null branches, so missing values stay last even in
                    // reverse order; e.g. with -1, "b".compareTo("a") gives 1, returned as -1.
                    int i = this.number;
                    return Integer.valueOf(a.compareTo(a2) * i);
                }
            default:
                Personne personne = (Personne) this.target;
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                TacheComposables.PersonneItem(personne, this.number, composer, ComposerHelpers.changedFlags(1));
                return Unit.INSTANCE;
        }
    }
}
