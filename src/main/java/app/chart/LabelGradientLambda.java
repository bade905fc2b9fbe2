/*
 * Replays ComposeDialogs.TextChip with a stored label, two color longs and a modifier, as a
 * two-argument function. The changed argument is unboxed and unused, and the flags are
 * y0.b_2.B(1).
 */
package app.chart;

import app.ui3.ComposeDialogs;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LabelGradientLambda implements Function2 {
    @Override
    public Object invoke(Object composerArg, Object changedArg) {
        y0.r_2 composer = (y0.r_2) composerArg;
        ((Integer) changedArg).intValue();
        int flags = y0.b_2.B(1);
        ComposeDialogs.TextChip(this.label, this.colorStart, this.colorEnd, this.modifier, composer, flags);
        return Unit.INSTANCE;
    }

    public final String label;
    public final long colorStart;
    public final long colorEnd;
    public final k1.r_2 modifier;

    /**
     * colorStart and colorEnd keep their argument order into TextChip; the last argument is not
     * stored.
     */
    public LabelGradientLambda(String label, long colorStart, long colorEnd, k1.r_2 modifier, int ignored) {
        this.label = label;
        this.colorStart = colorStart;
        this.colorEnd = colorEnd;
        this.modifier = modifier;
    }
}
