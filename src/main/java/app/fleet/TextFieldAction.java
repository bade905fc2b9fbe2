/*
 * Captures the arguments for the fleet screen's CountTitle and replays them when called with a
 * composer, returning Unit.
 */
package app.fleet;

import compose.Composer;
import compose.ComposerHelpers;
import core.Unit;
import functions.SuspendFunction2;
import ui.Modifier2;

public final class TextFieldAction implements SuspendFunction2 {
    public final Boolean enabled;
    public final int flags;
    public final float state;
    public final String text;
    public final int value;
    public final Modifier2 weight;

    /**
     * The changed parameter is accepted but not kept; only the other six values are stored.
     */
    public TextFieldAction(String text, int flags, Boolean enabled,
                           Modifier2 weight, float state, int changed, int value) {
        this.text = text;
        this.flags = flags;
        this.enabled = enabled;
        this.weight = weight;
        this.state = state;
        this.value = value;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        int intValue = ComposerHelpers.updateChangedFlags(1);
        // value goes last, after the flags derived from 1; the incoming changed value plays no
        // part.
        FleetScreenKt.CountTitle(this.text, this.flags, this.enabled, this.weight, this.state, composer, intValue, this.value);
        return Unit.INSTANCE;
    }
}
