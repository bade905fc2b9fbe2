/*
 * Holds every argument of one ComposeDialogs.showLabeledItem call so the call can be replayed
 * later as a Function2 taking a Composer and an Integer. invoke casts the composer, unboxes and
 * discards the incoming Integer, and forwards the nine stored fields with a value derived from
 * flags.
 */
package app.tasks2;

import androidx.compose.runtime.Composer;
import app.ui3.ComposeDialogs;
import k1.r_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/* Recomposition callback for ComposeDialogs.showLabeledItem. */
public final class ContentSlot implements Function2 {
    public final String title;
    public final boolean enabled;
    public final boolean visible;
    public final r_2 modifier;
    public final Function2 leading;
    public final Function2 trailing;
    public final Function0 action;
    public final int flags;
    public final int mode;

    public ContentSlot(String title, boolean enabled, boolean visible, r_2 modifier, Function2 leading, Function2 trailing, Function0 action, int flags, int mode) {
        this.title = title;
        this.enabled = enabled;
        this.visible = visible;
        this.modifier = modifier;
        this.leading = leading;
        this.trailing = trailing;
        this.action = action;
        this.flags = flags;
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer c = (Composer) composer;
        ((Integer) changed).intValue();
        // The value passed on comes only from the stored flags with the lowest bit forced on. For
        // example, flags 6 becomes 7 before y0.b_2.B is applied.
        int v = y0.b_2.B(this.flags | 1);
        ComposeDialogs.showLabeledItem(this.title, this.enabled, this.visible, this.modifier, this.leading, this.trailing, this.action, c, v, this.mode);
        return Unit.INSTANCE;
    }
}
