/*
 * Six composable bodies over a Kpi and a NavController, picked by variant, pair two content
 * composables with wrapped forms of themselves. Variants 0 and 1 draw DatePeriodContent and
 * PeriodContent with flags 72 when si.velmelio.app.R accepts the changed bits. Variants 2 and 3
 * draw PeriodContent and DatePeriodContent with flags from y0.b_2.B(73) and no check. The pairing
 * crosses: variant 2 draws variant 1's composable, and variant 3 draws variant 0's. Variant 4
 * nests a variant-0 instance and any other value nests a variant-1 instance, each inside
 * CenteredContent through g1.k_2.d.
 */
package app.chart;

import app.donnees.api.Kpi;
import app.routes.NavController;
import app.ui3.DashboardKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import si.velmelio.app.donnees.api.Kpi$Companion;

public final class KpiStateLambda implements Function2 {
    @Override
    public Object invoke(Object composerArg, Object changedArg) {
        NavController state = this.state;
        Kpi kpi = this.kpi;
        y0.r_2 composer = (y0.r_2) composerArg;
        Integer changed = (Integer) changedArg;
        // Any value outside 0 to 4, including negatives, takes the default branch.
        switch (this.variant) {
            case 0: {
                int flags = changed;
                if (si.velmelio.app.R(flags & 1, (flags & 3) != 2)) {
                    Kpi$Companion companion = Kpi.Companion;
                    DashboardKt.DatePeriodContent(kpi, state, composer, 72);
                } else {
                    composer.U();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                int flags = changed;
                if (si.velmelio.app.R(flags & 1, (flags & 3) != 2)) {
                    Kpi$Companion companion = Kpi.Companion;
                    DashboardKt.PeriodContent(kpi, state, composer, 72);
                } else {
                    composer.U();
                }
                return Unit.INSTANCE;
            }
            case 2: {
                // getClass throws on a null boxed flag, but the flag's value is not used.
                changed.getClass();
                DashboardKt.PeriodContent(kpi, state, composer, y0.b_2.B(73));
                return Unit.INSTANCE;
            }
            case 3: {
                changed.getClass();
                DashboardKt.DatePeriodContent(kpi, state, composer, y0.b_2.B(73));
                return Unit.INSTANCE;
            }
            case 4: {
                int flags = changed;
                if (si.velmelio.app.R(flags & 1, (flags & 3) != 2)) {
                    DashboardKt.CenteredContent(g1.k_2.d(1792190850, new KpiStateLambda(kpi, state, 0), composer), composer, 6);
                } else {
                    composer.U();
                }
                return Unit.INSTANCE;
            }
            default: {
                int flags = changed;
                if (si.velmelio.app.R(flags & 1, (flags & 3) != 2)) {
                    // Here the nested variant is 1, so the inner content is PeriodContent; variant
                    // 4 nests 0 for DatePeriodContent.
                    DashboardKt.CenteredContent(g1.k_2.d(1659867105, new KpiStateLambda(kpi, state, 1), composer), composer, 6);
                } else {
                    composer.U();
                }
                return Unit.INSTANCE;
            }
        }
    }

    public final int variant;
    public final Kpi kpi;
    public final NavController state;

    public KpiStateLambda(Kpi kpi, NavController state, int variant) {
        this.variant = variant;
        this.kpi = kpi;
        this.state = state;
    }

    /**
     * The third argument is dropped, and only the last int becomes the variant.
     */
    public KpiStateLambda(Kpi kpi, NavController state, int ignored, int variant) {
        this.variant = variant;
        this.kpi = kpi;
        this.state = state;
    }
}
