/*
 * Replays a ComponentsKt.countBadge call with the captured values. Despite their names, colors and
 * width are booleans and height is the k1.r_2. duration is the value whose low bit is set before
 * y0.b_2.B.
 */
package app.tasks;

public final class FlagLambda implements i7.e_2 { public final int text; public final boolean colors; public final boolean width; public final k1.r_2 height; public final int duration; public final int modifier;
public FlagLambda(int text, boolean colors, boolean width, k1.r_2 height, int duration, int modifier) { this.text = text; this.colors = colors; this.width = width; this.height = height; this.duration = duration; this.modifier = modifier; }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        y0.r_2 composer = (y0.r_2) composerObj;
        ComponentsKt.countBadge(text, colors, width, height, composer, y0.b_2.B(duration | 1), modifier);
        return v6.y_2.a;
    }
}
