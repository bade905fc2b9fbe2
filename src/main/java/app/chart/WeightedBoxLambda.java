/*
 * Replays ComposeDialogs.ProgressBar with a stored Double weight, a modifier and two booleans, as
 * a two-argument function. The caller's changed argument is unboxed and ignored. The first flag
 * word is y0.b_2.B(1), and the second is the stored flags value.
 */
package app.chart;

import app.ui3.ComposeDialogs;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class WeightedBoxLambda implements Function2 {
    @Override
    public Object invoke(Object composerArg, Object changedArg) {
        y0.r_2 composer = (y0.r_2) composerArg;
        ((Integer) changedArg).intValue();
        int flags = y0.b_2.B(1);
        ComposeDialogs.ProgressBar(this.weight, this.modifier, this.enabled, this.selected, composer, flags, this.flags);
        return Unit.INSTANCE;
    }

    public final boolean enabled;
    public final boolean selected;
    public final Double weight;
    public final int flags;
    public final k1.r_2 modifier;

    /**
     * The fifth argument is dropped; weight is boxed, so null passes through to ProgressBar.
     */
    public WeightedBoxLambda(Double weight, k1.r_2 modifier, boolean enabled, boolean selected, int ignored, int flags) {
        this.weight = weight;
        this.modifier = modifier;
        this.enabled = enabled;
        this.selected = selected;
        this.flags = flags;
    }
}
