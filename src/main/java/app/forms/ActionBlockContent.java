/*
 * Composable callback that passes its captured index, label, flags and config to
 * LocalizedText.actionBlock, using the composer it is invoked with, and returns Unit.
 */
package app.forms;

import common.LocalizedText;
import i7.Function2;
import u2.o0_2;
import v6.Unit;
import y0.Composer;
import y0.b_2;

public final class ActionBlockContent implements Function2 {
    public final Integer index;
    public final String label;
    public final long flags;
    public final o0_2 config;

    public ActionBlockContent(Integer index, String label, long flags, o0_2 config, int kind) {
        this.index = index;
        this.label = label;
        this.flags = flags;
        this.config = config;
    }

    @Override
    public final Object invoke(Object obj, Object other) {
        Composer composer = (Composer) obj;
        ((Integer) other).intValue();
        // The flags passed on come from b_2.B(1), not from the incoming Integer, which is only
        // cast.
        int changedFlags = b_2.B(1);
        LocalizedText.actionBlock(this.index, this.label, this.flags, this.config, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
