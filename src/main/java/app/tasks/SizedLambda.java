/*
 * Replays a ComponentsKt.tintedIconButton call with the captured int, string, k1.r_2, two floats,
 * long tint and click action. Despite their names, colors is the string and width is the k1.r_2.
 * flags gains its low bit before y0.b_2.B, modifier is passed as is, and changedObj is ignored.
 */
package app.tasks;

public final class SizedLambda implements i7.e_2 { public final int text; public final String colors; public final k1.r_2 width; public final float height; public final float duration; public final long tint; public final i7.a_2 onClick; public final int flags; public final int modifier;
public SizedLambda(int text, String colors, k1.r_2 width, float height, float duration, long tint, i7.a_2 onClick, int flags, int modifier) { this.text = text; this.colors = colors; this.width = width; this.height = height; this.duration = duration; this.tint = tint; this.onClick = onClick; this.flags = flags; this.modifier = modifier; }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        y0.r_2 composer = (y0.r_2) composerObj;
        ComponentsKt.tintedIconButton(text, colors, width, height, duration, tint, onClick, composer, y0.b_2.B(flags | 1), modifier);
        return v6.y_2.a;
    }
}
