/*
 * Stores the arguments of one TacheComposables.LabeledField call and replays it when invoke runs.
 * The composer is cast from the first argument, and the stored values are passed in constructor
 * order. flags gets its low bit set before y0.b_2.B, flags2 goes through y0.b_2.B unchanged, and
 * modifier is passed as a plain int. changedObj is ignored and v6.y_2.a is returned.
 */
package app.tasks;

public final class FieldLambda implements i7.e_2 { public final String label; public final k1.r_2 colors; public final Integer count; public final String hint; public final boolean enabled; public final boolean readOnly; public final boolean singleLine; public final i7.e_2 leading; public final String placeholder; public final i7.e_2 trailing; public final i7.a_2 onValueChange; public final int flags; public final int flags2; public final int modifier;
public FieldLambda(String label, k1.r_2 colors, Integer count, String hint, boolean enabled, boolean readOnly, boolean singleLine, i7.e_2 leading, String placeholder, i7.e_2 trailing, i7.a_2 onValueChange, int flags, int flags2, int modifier) { this.label = label; this.colors = colors; this.count = count; this.hint = hint; this.enabled = enabled; this.readOnly = readOnly; this.singleLine = singleLine; this.leading = leading; this.placeholder = placeholder; this.trailing = trailing; this.onValueChange = onValueChange; this.flags = flags; this.flags2 = flags2; this.modifier = modifier; }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        y0.r_2 composer = (y0.r_2) composerObj;
        TacheComposables.LabeledField(label, colors, count, hint, enabled, readOnly, singleLine, leading, placeholder, trailing, onValueChange, composer, y0.b_2.B(flags | 1), y0.b_2.B(flags2), modifier);
        return v6.y_2.a;
    }
}
