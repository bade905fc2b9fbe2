/*
 * Replays ChartScreens.drawCountRow with a stored PointKpi and two ints, as a two-argument
 * function. The changed argument is unboxed and ignored, and the call's flags come from
 * y0.b_2.B(1).
 */
package app.chart;

import app.donnees.api.PointKpi;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class GridParamLambda implements Function2 {
    @Override
    public Object invoke(Object composerArg, Object changedArg) {
        y0.r_2 composer = (y0.r_2) composerArg;
        ((Integer) changedArg).intValue();
        int flags = y0.b_2.B(1);
        ChartScreens.drawCountRow(this.grid, this.rows, this.columns, composer, flags);
        return Unit.INSTANCE;
    }

    public final PointKpi grid;
    public final int rows;
    public final int columns;

    /**
     * The fourth constructor argument is discarded.
     */
    public GridParamLambda(PointKpi grid, int rows, int columns, int ignored) {
        this.grid = grid;
        this.rows = rows;
        this.columns = columns;
    }
}
