/*
 * Holds the arguments of one composable call so it can be run later as a function of a Composer
 * and an int. kind 0 calls ComposeUtils.ActionItem and any other kind calls FleetScreen, both with
 * the same tag, label and preferences.
 */
package app.forms;

import androidx.compose.runtime.Composer;
import app.fleet.FleetScreenKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import storage.AppPreferences;

public final class ActionComposable implements Function2 {

    public final String $tag;
    public final String $label;
    public final AppPreferences $host;
    public final int $$changed;
    public final int kind;

    public ActionComposable(String str, String str2, AppPreferences appPreferences, int i, int i2) {
        this.kind = i2;
        this.$tag = str;
        this.$label = str2;
        this.$host = appPreferences;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        switch (i) {
            case 0:
                // The int argument is unboxed but ignored; the stored $$changed flags, with their
                // lowest bit set, go through updateChangedFlags instead.
                ComposeUtils.ActionItem(this.$tag, this.$label, this.$host, composer, ComposerHelpers.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
            default:
                FleetScreenKt.FleetScreen(this.$tag, this.$label, this.$host, composer, ComposerHelpers.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
        }
    }
}
