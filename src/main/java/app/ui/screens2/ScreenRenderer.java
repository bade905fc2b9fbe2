/*
 * Renders one Widget through DayScreenKt.LinkItem when invoked with a composer and a changed
 * bitmask. The one-argument constructor fixes kind to 0, which consults the bitmask. The
 * three-argument constructor takes kind explicitly and drops its changed value.
 */
package app.ui.screens2;

import app.model.Widget;

public final class ScreenRenderer implements i7.e_2 {
    public final int kind;
    public final Widget $screen;

    public ScreenRenderer(Widget screen) {
        this.kind = 0;
        this.$screen = screen;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        y0.r_2 composer = (y0.r_2) composerArg;
        // changedArg must be an Integer, because the cast runs for every kind; otherwise it throws
        // ClassCastException, even though only kind 0 reads the value.
        Integer changed = (Integer) changedArg;
        switch (kind) {
            case 0:
                {
                    // For changed = 2, changedValue & 1 is 0 and (2 & 3) != 2 is false, so
                    // composer.R receives 0 and false. If R returns false, U() runs and LinkItem
                    // is not called.
                    int changedValue = changed;
                    // Skips recomposition when nothing changed
                    if (composer.R(changedValue & 1, (changedValue & 3) != 2)) {
                        DayScreenKt.LinkItem(this.$screen, composer, 0);
                    } else {
                        composer.U();
                    }
                    return v6.y_2.a;
                }
            case 1:
                {
                    // Kinds other than 0 skip the check and always call LinkItem, with flags from
                    // y0.b_2.B(1).
                    int flags = y0.b_2.B(1);
                    DayScreenKt.LinkItem(this.$screen, composer, flags);
                    break;
                }
            default:
                {
                    int flags = y0.b_2.B(1);
                    DayScreenKt.LinkItem(this.$screen, composer, flags);
                    break;
                }
        }
        return v6.y_2.a;
    }

    public ScreenRenderer(Widget screen, int changed, int kind) {
        this.kind = kind;
        this.$screen = screen;
    }
}
