/*
 * Replays ChartScreens.drawCard with a stored expanded flag and width, as a two-argument function.
 * The caller's changed argument is unboxed and dropped. Instead, the stored padding value with bit
 * 1 set goes through y0.b_2.B.
 */
package app.chart;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FloatParamLambda implements Function2 {
    @Override
    public Object invoke(Object composerArg, Object changedArg) {
        y0.r_2 composer = (y0.r_2) composerArg;
        ((Integer) changedArg).intValue();
        // For padding 6 the value handed to y0.b_2.B is 7; for padding 7 it stays 7.
        int flags = y0.b_2.B(this.padding | 1);
        ChartScreens.drawCard(this.expanded, this.width, composer, flags);
        return Unit.INSTANCE;
    }

    public final boolean expanded;
    public final float width;
    public final int padding;

    public FloatParamLambda(boolean expanded, float width, int padding) {
        this.expanded = expanded;
        this.width = width;
        this.padding = padding;
    }
}
