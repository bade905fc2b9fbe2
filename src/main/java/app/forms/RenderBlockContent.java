/*
 * Composable callback that renders a SiteGroups item with its r_2 state through
 * LocalizedText.renderBlock; both kind branches make the same call.
 */
package app.forms;

import app.model.SiteGroups;
import common.LocalizedText;
import i7.Function2;
import k1.r_2;
import v6.Unit;
import y0.Composer;
import y0.b_2;

public final class RenderBlockContent implements Function2 {
    public final int kind;
    public final SiteGroups item;
    public final r_2 state;
    public final int index;

    public RenderBlockContent(SiteGroups item, r_2 state, int index, int kind) {
        this.kind = kind;
        this.item = item;
        this.state = state;
        this.index = index;
    }

    @Override
    public final Object invoke(Object obj, Object other) {
        int kind = this.kind;
        Composer composer = (Composer) obj;
        ((Integer) other).intValue();
        switch (kind) {
            case 0:
                // The incoming Integer was cast and dropped above; the flags come from the
                // captured index ORed with 1, so an index of 2 gives 3 before b_2.B.
                int changedFlags = b_2.B(1 | this.index);
                LocalizedText.renderBlock(this.item, this.state, composer, changedFlags);
                break;
            default:
                int changedFlags2 = b_2.B(1 | this.index);
                LocalizedText.renderBlock(this.item, this.state, composer, changedFlags2);
                break;
        }
        return Unit.INSTANCE;
    }
}
