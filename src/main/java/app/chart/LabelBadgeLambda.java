/*
 * Replays ComposeDialogs.LabeledText as a two-argument function, with a stored label, color value,
 * modifier, optional count, active flag and r1.s_2 value. The caller's changed argument is unboxed
 * and dropped. The first flags argument is always y0.b_2.B(1), and the second is the value stored
 * at construction.
 */
package app.chart;

import app.ui3.ComposeDialogs;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LabelBadgeLambda implements Function2 {
    @Override
    public Object invoke(Object composerArg, Object changedArg) {
        y0.r_2 composer = (y0.r_2) composerArg;
        ((Integer) changedArg).intValue();
        int flags = y0.b_2.B(1);
        ComposeDialogs.LabeledText(this.label, this.color, this.modifier, this.count, this.active, this.colors, composer, flags, this.flags);
        return Unit.INSTANCE;
    }

    public final String label;
    public final long color;
    public final k1.r_2 modifier;
    /**
     * A boxed Integer, so null can be passed through to LabeledText.
     */
    public final Integer count;
    public final boolean active;
    public final r1.s_2 colors;
    public final int flags;

    /**
     * The seventh argument is not kept; the eighth is stored as flags and passed unchanged as
     * LabeledText's last argument.
     */
    public LabelBadgeLambda(String label, long color, k1.r_2 modifier, Integer count, boolean active, r1.s_2 colors, int ignored, int flags) {
        this.label = label;
        this.color = color;
        this.modifier = modifier;
        this.count = count;
        this.active = active;
        this.colors = colors;
        this.flags = flags;
    }
}
