/*
 * Replays a ComponentsKt.clickableItem call with the captured label, k1.r_2, checked and enabled
 * flags, count, selected flag, alpha and click action. Only flags is altered on the way: its low
 * bit is set before it passes through y0.b_2.B, while modifier is passed as is. changedObj is
 * ignored and v6.y_2.a is returned.
 */
package app.tasks;

public final class ToggleLambda implements i7.e_2 { public final String label; public final k1.r_2 colors; public final boolean checked; public final boolean enabled; public final Integer count; public final boolean selected; public final float alpha; public final i7.a_2 onClick; public final int flags; public final int modifier;
public ToggleLambda(String label, k1.r_2 colors, boolean checked, boolean enabled, Integer count, boolean selected, float alpha, i7.a_2 onClick, int flags, int modifier) { this.label = label; this.colors = colors; this.checked = checked; this.enabled = enabled; this.count = count; this.selected = selected; this.alpha = alpha; this.onClick = onClick; this.flags = flags; this.modifier = modifier; }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        y0.r_2 composer = (y0.r_2) composerObj;
        ComponentsKt.clickableItem(label, colors, checked, enabled, count, selected, alpha, onClick, composer, y0.b_2.B(flags | 1), modifier);
        return v6.y_2.a;
    }
}
