/*
 * Replays ComposeDialogs.ErrorMessage with a stored label, color, modifier and style int, as a
 * two-argument function. Its two flag words come from construction rather than from the caller.
 * changedBits with bit 1 set passes through y0.b_2.B, and extraBits goes as is.
 */
package app.chart;

import app.ui3.ComposeDialogs;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LabelColorLambda implements Function2 {
    @Override
    public Object invoke(Object composerArg, Object changedArg) {
        y0.r_2 composer = (y0.r_2) composerArg;
        ((Integer) changedArg).intValue();
        // For changedBits 0 the input to y0.b_2.B is 1; for changedBits 6 it is 7.
        int flags = y0.b_2.B(this.changedBits | 1);
        int extra = this.extraBits;
        // The argument order here is label, color, modifier, style and then the two flag words,
        // which differs from the constructor's order.
        ComposeDialogs.ErrorMessage(this.label, this.color, this.modifier, this.style, composer, flags, extra);
        return Unit.INSTANCE;
    }

    public final long color;
    public final int style;
    public final String label;
    public final int extraBits;
    public final int changedBits;
    public final k1.r_2 modifier;

    public LabelColorLambda(String label, long color, k1.r_2 modifier, int style, int changedBits, int extraBits) {
        this.label = label;
        this.color = color;
        this.modifier = modifier;
        this.style = style;
        this.changedBits = changedBits;
        this.extraBits = extraBits;
    }
}
