/*
 * Passes the captured Tache item to the onMarquerFaite callback when invoked. All four kind
 * branches make the same call, so the value of kind does not change the outcome.
 */
package app.ui.screens2;

import app.donnees.api.Tache;

public final class DelayedCallbackRunner implements i7.a_2 {
    public final int kind;
    public final i7.c_2 $onMarquerFaite;
    public final Tache $item;

    public DelayedCallbackRunner(i7.c_2 onMarquerFaite, Tache item, int kind) {
        this.kind = kind;
        this.$onMarquerFaite = onMarquerFaite;
        this.$item = item;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                {
                    this.$onMarquerFaite.invoke(this.$item);
                    break;
                }
            case 1:
                {
                    this.$onMarquerFaite.invoke(this.$item);
                    break;
                }
            case 2:
                {
                    this.$onMarquerFaite.invoke(this.$item);
                    break;
                }
            default:
                {
                    this.$onMarquerFaite.invoke(this.$item);
                    break;
                }
        }
        // The callback's own return value is discarded, and the shared v6.y_2.a object is returned
        // in its place.
        return v6.y_2.a;
    }
}
