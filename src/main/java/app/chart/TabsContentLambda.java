/*
 * Three composable bodies draw the persons section for a stored list and EquipeEtat. Variant 0
 * calls PersonsSection with flags 64 when si.velmelio.app.R accepts the changed bits, and
 * otherwise calls composer.U. Variant 1 calls it with y0.b_2.B(65) and no check. Any other variant
 * nests a variant-0 instance inside CenteredContent through g1.k_2.d.
 */
package app.chart;

import app.donnees.api.EquipeEtat;
import app.ui3.DashboardKt;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import si.velmelio.app.donnees.api.EquipeEtat$Companion;

public final class TabsContentLambda implements Function2 {
    @Override
    public Object invoke(Object composerArg, Object changedArg) {
        y0.r_2 composer = (y0.r_2) composerArg;
        Integer changed = (Integer) changedArg;
        switch (this.variant) {
            case 0: {
                int flags = changed;
                if (si.velmelio.app.R(flags & 1, (flags & 3) != 2)) {
                    EquipeEtat$Companion companion = EquipeEtat.Companion;
                    DashboardKt.PersonsSection(this.tabs, this.state, composer, 64);
                } else {
                    composer.U();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                // getClass only makes a null boxed flag throw; its value is not used.
                changed.getClass();
                DashboardKt.PersonsSection(this.tabs, this.state, composer, y0.b_2.B(65));
                return Unit.INSTANCE;
            }
            default: {
                int flags = changed;
                if (si.velmelio.app.R(flags & 1, (flags & 3) != 2)) {
                    // The byte argument picks the constructor that honours the given variant, here
                    // 0; the three-argument one would set 1.
                    DashboardKt.CenteredContent(g1.k_2.d(-920628987, new TabsContentLambda(this.tabs, this.state, 0, (byte) 0), composer), composer, 6);
                } else {
                    composer.U();
                }
                return Unit.INSTANCE;
            }
        }
    }

    public final int variant;
    public final List tabs;
    public final EquipeEtat state;

    // Always selects variant 1, whatever value is passed.
    public TabsContentLambda(List tabs, EquipeEtat state, int ignored) {
        this.variant = 1;
        this.tabs = tabs;
        this.state = state;
    }

    public TabsContentLambda(List tabs, EquipeEtat state, int variant, byte marker) {
        this.variant = variant;
        this.tabs = tabs;
        this.state = state;
    }
}
