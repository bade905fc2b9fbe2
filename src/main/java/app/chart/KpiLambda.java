/*
 * Gathers six composable bodies over one Kpi, chosen by variant. Variants 0 and 3 render
 * PeriodHeader and KpiGrid with flags 8 when si.velmelio.app.R accepts the changed bits, and
 * otherwise call composer.U. Variants 1 and 2 draw the same two composables with flags from
 * y0.b_2.B(9), with no check on the changed bits. The default draws ChartScreens.drawPeriodTable
 * the same way. Variant 4 wraps a new variant-0 instance in g1.k_2.d and passes it to
 * CenteredContent, so the header is drawn inside that container.
 */
package app.chart;

import app.donnees.api.Kpi;
import app.ui3.DashboardKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import si.velmelio.app.donnees.api.Kpi$Companion;

public final class KpiLambda implements Function2 {
    @Override
    public Object invoke(Object composerArg, Object changedArg) {
        Kpi kpi = this.kpi;
        y0.r_2 composer = (y0.r_2) composerArg;
        Integer changed = (Integer) changedArg;
        // Any value outside 0 to 4, negatives included, falls to drawPeriodTable.
        switch (this.variant) {
            case 0: {
                int flags = changed;
                if (si.velmelio.app.R(flags & 1, (flags & 3) != 2)) {
                    Kpi$Companion companion = Kpi.Companion;
                    DashboardKt.PeriodHeader(kpi, composer, 8);
                } else {
                    composer.U();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                // getClass makes a null boxed flag throw; the flag's value is otherwise unused.
                changed.getClass();
                DashboardKt.KpiGrid(kpi, composer, y0.b_2.B(9));
                return Unit.INSTANCE;
            }
            case 2: {
                changed.getClass();
                DashboardKt.PeriodHeader(kpi, composer, y0.b_2.B(9));
                return Unit.INSTANCE;
            }
            case 3: {
                int flags = changed;
                if (si.velmelio.app.R(flags & 1, (flags & 3) != 2)) {
                    Kpi$Companion companion = Kpi.Companion;
                    DashboardKt.KpiGrid(kpi, composer, 8);
                } else {
                    composer.U();
                }
                return Unit.INSTANCE;
            }
            case 4: {
                int flags = changed;
                if (si.velmelio.app.R(flags & 1, (flags & 3) != 2)) {
                    // The nested instance has variant 0, so the wrapped content is PeriodHeader.
                    DashboardKt.CenteredContent(g1.k_2.d(1924514595, new KpiLambda(kpi, 0), composer), composer, 6);
                } else {
                    composer.U();
                }
                return Unit.INSTANCE;
            }
            default: {
                changed.getClass();
                ChartScreens.drawPeriodTable(kpi, composer, y0.b_2.B(9));
                return Unit.INSTANCE;
            }
        }
    }

    public final int variant;
    public final Kpi kpi;

    public KpiLambda(Kpi kpi, int variant) {
        this.variant = variant;
        this.kpi = kpi;
    }

    /**
     * The middle argument is discarded, so this overload behaves like the two-argument one.
     */
    public KpiLambda(Kpi kpi, int ignored, int variant) {
        this.variant = variant;
        this.kpi = kpi;
    }
}
