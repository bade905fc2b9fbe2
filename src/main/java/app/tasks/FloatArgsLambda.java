/*
 * Replays one of two sized composables with a captured target and two floats, chosen by kind. Kind
 * 0 calls ComponentsKt.spacer with a k1.r_2, and any other kind calls ComposeDialogs.sizedText
 * with a string. Both set the low bit of flags before y0.b_2.B and pass modifier as is.
 */
package app.tasks;

import app.ui3.ComposeDialogs;

public final class FloatArgsLambda implements i7.e_2 { public final int kind; public final Object text; public final float startX; public final float startY; public final int flags; public final int modifier;
public FloatArgsLambda(Object text, float startX, float startY, int flags, int modifier, int kind) { this.kind = kind; this.text = text; this.startX = startX; this.startY = startY; this.flags = flags; this.modifier = modifier; }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        // kind 0 captured a modifier, the other kind a text
        switch (kind) {
            case 0:
                {
                    // For kind 0 the text field holds a k1.r_2, so a kind that does not match the
                    // stored object throws ClassCastException here or at the string cast below.
                    k1.r_2 target = (k1.r_2) this.text;
                    y0.r_2 composer = (y0.r_2) composerObj;
                    ComponentsKt.spacer(target, startX, startY, composer, y0.b_2.B(flags | 1), modifier);
                    break;
                }
            default:
                {
                    String value = (String) this.text;
                    y0.r_2 composer = (y0.r_2) composerObj;
                    ComposeDialogs.sizedText(value, startX, startY, composer, y0.b_2.B(flags | 1), modifier);
                    break;
                }
        }
        return v6.y_2.a;
    }
}
