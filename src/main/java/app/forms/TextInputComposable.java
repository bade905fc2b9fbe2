/*
 * Captures every argument of FormWidgets.textField except the composer, so the call can be
 * replayed later through the two-argument invoke shape. Each stored field is passed back in the
 * order it was received.
 */
package app.forms;

public final class TextInputComposable implements i7.e_2 {
    public final String text;
    public final i7.c_2 onValueChange;
    public final k1.r_2 textStyle;
    public final String hint;
    public final boolean singleLine;
    public final float fontSize;
    public final int maxLines;
    public final p1.n_2 keyboardOptions;
    public final int minLines;
    public final i7.a_2 onFocus;
    public final i7.a_2 onDone;
    /**
     * changedFlags feeds the B-wrapped changed argument, while defaultFlags is passed through as
     * is; they occupy different slots of textField.
     */
    public final int changedFlags;
    public final int defaultFlags;

    public TextInputComposable(String text, i7.c_2 onValueChange, k1.r_2 textStyle, String hint, boolean singleLine, float fontSize, int maxLines, p1.n_2 keyboardOptions, int minLines, i7.a_2 onFocus, i7.a_2 onDone, int changedFlags, int defaultFlags) {

        this.text = text;
        this.onValueChange = onValueChange;
        this.textStyle = textStyle;
        this.hint = hint;
        this.singleLine = singleLine;
        this.fontSize = fontSize;
        this.maxLines = maxLines;
        this.keyboardOptions = keyboardOptions;
        this.minLines = minLines;
        this.onFocus = onFocus;
        this.onDone = onDone;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public Object invoke(Object composerArg, Object changedArg) {
        y0.r_2 composer = (y0.r_2) composerArg;
        ((Number) changedArg).intValue();
        // The low bit is always set on the stored mask before B is applied: changedFlags 48
        // becomes 49, while defaultFlags goes through untouched as the last argument.
        int changed = y0.b_2.B(this.changedFlags | 1);
        FormWidgets.textField(this.text, this.onValueChange, this.textStyle, this.hint, this.singleLine, this.fontSize, this.maxLines, this.keyboardOptions, this.minLines, this.onFocus, this.onDone, composer, changed, this.defaultFlags);
        return v6.y_2.a;
    }
}
