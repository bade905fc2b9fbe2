/*
 * Composable callback that renders a Figures item with its r_2 state and a Function0 action
 * through LocalizedText.renderBlockWithAction. Kind selects between two branches that make the
 * same call.
 */
package app.forms;

import app.model.Figures;
import common.LocalizedText;
import i7.Function0;
import i7.Function2;
import k1.r_2;
import v6.Unit;
import y0.Composer;
import y0.b_2;

public final class RenderBlockWithActionContent implements Function2 {
    public final int kind;
    public final Figures item;
    public final r_2 state;
    /**
     * Handed to the renderer untouched; this class never invokes it itself.
     */
    public final Function0 action;
    public final int flags;

    public RenderBlockWithActionContent(Figures item, r_2 state, Function0 action, int flags, int kind) {
        this.kind = kind;
        this.item = item;
        this.state = state;
        this.action = action;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object other) {
        int kind = this.kind;
        Composer composer = (Composer) obj;
        ((Integer) other).intValue();
        switch (kind) {
            case 0:
                // The captured flags are ORed with 1 before b_2.B, so 0 becomes 1 and 3 stays 3.
                int changedFlags = b_2.B(1 | this.flags);
                LocalizedText.renderBlockWithAction(this.item, this.state, this.action, composer, changedFlags);
                break;
            default:
                int changedFlags2 = b_2.B(1 | this.flags);
                LocalizedText.renderBlockWithAction(this.item, this.state, this.action, composer, changedFlags2);
                break;
        }
        return Unit.INSTANCE;
    }
}
