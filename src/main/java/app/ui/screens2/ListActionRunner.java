/*
 * Wraps one DayScreenKt.NextTasksSection call together with a captured list and two callbacks, and
 * replays it when invoked with a composer. Both kind branches are identical.
 */
package app.ui.screens2;

import java.util.List;

public final class ListActionRunner implements i7.e_2 {
    public final int kind;
    public final List $next;
    public final i7.c_2 $onMarquerFaite;
    public final i7.c_2 $onAnnulerLeChoix;

    public ListActionRunner(List next, i7.c_2 onMarquerFaite, i7.c_2 onAnnulerLeChoix, int changed, int kind) {
        this.kind = kind;
        this.$next = next;
        this.$onMarquerFaite = onMarquerFaite;
        this.$onAnnulerLeChoix = onAnnulerLeChoix;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // kind is fixed at construction and copied to a local before the switch.
        int kind = this.kind;
        y0.r_2 composer = (y0.r_2) composerArg;
        switch (kind) {
            case 0:
                {
                    // Flags come from the constant 1 passed through y0.b_2.B rather than from
                    // changedArg, and the constructor's changed argument is not stored.
                    int flags = y0.b_2.B(1);
                    DayScreenKt.NextTasksSection(this.$next, this.$onMarquerFaite, this.$onAnnulerLeChoix, composer, flags);
                    break;
                }
            default:
                {
                    int flags = y0.b_2.B(1);
                    DayScreenKt.NextTasksSection(this.$next, this.$onMarquerFaite, this.$onAnnulerLeChoix, composer, flags);
                    break;
                }
        }
        return v6.y_2.a;
    }
}
