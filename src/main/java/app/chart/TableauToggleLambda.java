/*
 * Two composable bodies share a Kpi, a KpiState and a ChartViewModel. Variant 0 draws
 * ChartScreens.drawBarChart with the state's inTable flag and a toggle action. That action refers
 * to the model's basculerTableau method and is kept in the composer slot while the model stays the
 * same. Any other variant wraps a new variant-0 instance in g1.k_2.d and hands it to
 * CenteredContent. Both bodies run only when si.velmelio.app.R accepts the changed bits; otherwise
 * composer.U is called.
 */
package app.chart;

import app.donnees.api.Kpi;
import app.ui3.DashboardKt;
import c.e0_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KFunction;
import si.velmelio.app.donnees.api.Kpi$Companion;

public final class TableauToggleLambda implements Function2 {
    @Override
    public Object invoke(Object composerArg, Object changedArg) {
        KpiState tableau = this.tableau;
        Kpi kpi = this.kpi;
        y0.r_2 composer = (y0.r_2) composerArg;
        switch (this.variant) {
            case 0: {
                int flags = (Integer) changedArg;
                if (si.velmelio.app.R(flags & 1, (flags & 3) != 2)) {
                    // inTable is read fresh each time this body runs; only the toggle reference is
                    // reused.
                    boolean inTable = tableau.inTable;
                    ChartViewModel model = this.tableauModel;
                    boolean modelChanged = composer.h(model);
                    Object remembered = composer.O();
                    // Remember the toggle reference until the view model changes.
                    if (modelChanged || remembered == y0.n_2.a) {
                        // The reference names basculerTableau()V on the current model and becomes
                        // the bar chart's toggle callback.
                        e0_2 reference = new e0_2(0, model, ChartViewModel.class, "basculerTableau", "basculerTableau()V", 0, 17);
                        composer.k0(reference);
                        remembered = reference;
                    }
                    Function0 toggle = (Function0) (KFunction) remembered;
                    Kpi$Companion companion = Kpi.Companion;
                    // Flags 8 are passed to drawBarChart whatever the changed bits were.
                    ChartScreens.drawBarChart(kpi, inTable, toggle, composer, 8);
                } else {
                    composer.U();
                }
                return Unit.INSTANCE;
            }
            default: {
                int flags = (Integer) changedArg;
                if (si.velmelio.app.R(flags & 1, (flags & 3) != 2)) {
                    // Passing tableauModel through keeps the nested body bound to the same model,
                    // so its remembered toggle targets that model.
                    DashboardKt.CenteredContent(g1.k_2.d(2056838340, new TableauToggleLambda(kpi, tableau, this.tableauModel, 0), composer), composer, 6);
                } else {
                    composer.U();
                }
                return Unit.INSTANCE;
            }
        }
    }

    public final int variant;
    public final Kpi kpi;
    public final KpiState tableau;
    public final ChartViewModel tableauModel;

    public TableauToggleLambda(Kpi kpi, KpiState tableau, ChartViewModel tableauModel, int variant) {
        this.variant = variant;
        this.kpi = kpi;
        this.tableau = tableau;
        this.tableauModel = tableauModel;
    }
}
