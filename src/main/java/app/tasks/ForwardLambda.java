/*
 * Captures the fifteen arguments of a TacheComposables.TextInputField call and replays them in the
 * same order when invoke runs. The first argument is cast to the composer type. flags gets its low
 * bit set before y0.b_2.B, flags2 goes through y0.b_2.B unchanged, and modifier is passed as a
 * plain int. changedObj is ignored and v6.y_2.a is returned.
 */
package app.tasks;

public final class ForwardLambda implements i7.e_2 { public final String title; public final i7.c_2 icon; public final k1.r_2 colors; public final String label; public final h0.z0_2 shape; public final int elevation; public final float alpha; public final p1.n_2 padding; public final boolean enabled; public final i7.a_2 onClick; public final boolean selected; public final i7.c_2 content; public final int flags; public final int flags2; public final int modifier;
public ForwardLambda(String title, i7.c_2 icon, k1.r_2 colors, String label, h0.z0_2 shape, int elevation, float alpha, p1.n_2 padding, boolean enabled, i7.a_2 onClick, boolean selected, i7.c_2 content, int flags, int flags2, int modifier) { this.title = title; this.icon = icon; this.colors = colors; this.label = label; this.shape = shape; this.elevation = elevation; this.alpha = alpha; this.padding = padding; this.enabled = enabled; this.onClick = onClick; this.selected = selected; this.content = content; this.flags = flags; this.flags2 = flags2; this.modifier = modifier; }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        y0.r_2 composer = (y0.r_2) composerObj;
        TacheComposables.TextInputField(title, icon, colors, label, shape, elevation, alpha, padding, enabled, onClick, selected, content, composer, y0.b_2.B(flags | 1), y0.b_2.B(flags2), modifier);
        return v6.y_2.a;
    }
}
