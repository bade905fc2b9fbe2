/*
 * Replays a TacheComposables.ClickableLabel call with the captured label, k1.r_2, count, two
 * booleans and click action. invoke always passes the fixed value 1572865 through y0.b_2.B,
 * whatever the constructor received.
 */
package app.tasks;

public final class ItemLambda implements i7.e_2 { public final String label; public final k1.r_2 colors; public final Integer count; public final boolean enabled; public final boolean selected; public final i7.a_2 onClick;
public ItemLambda(String label, k1.r_2 colors, Integer count, boolean enabled, boolean selected, i7.a_2 onClick, int flags) { this.label = label; this.colors = colors; this.count = count; this.enabled = enabled; this.selected = selected; this.onClick = onClick; }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        y0.r_2 composer = (y0.r_2) composerObj;
        TacheComposables.ClickableLabel(label, colors, count, enabled, selected, onClick, composer, y0.b_2.B(1572865));
        return v6.y_2.a;
    }
}
