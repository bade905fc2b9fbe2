/*
 * Wraps one ComposeDialogs.ColoredDivider call as a two-argument function, holding the color,
 * modifier and alpha it passes on. The incoming changed flags are unboxed but not used, and the
 * call's flags come from y0.b_2.B(1) instead.
 */
package app.chart;

import app.ui3.ComposeDialogs;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ColorAlphaLambda implements Function2 {
    @Override
    public Object invoke(Object composerArg, Object changedArg) {
        y0.r_2 composer = (y0.r_2) composerArg;
        ((Integer) changedArg).intValue();
        int flags = y0.b_2.B(1);
        ComposeDialogs.ColoredDivider(this.color, this.modifier, this.alpha, composer, flags);
        return Unit.INSTANCE;
    }

    public final long color;
    public final k1.r_2 modifier;
    public final float alpha;

    /**
     * The last constructor argument is not stored.
     */
    public ColorAlphaLambda(long color, k1.r_2 modifier, float alpha, int ignored) {
        this.color = color;
        this.modifier = modifier;
        this.alpha = alpha;
    }
}
