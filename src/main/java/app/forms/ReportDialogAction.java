/*
 * Packages the inputs of FormHelpers.ReportDialog, namely an objective key, preferences and the
 * dismiss and confirm callbacks, so the dialog can be composed later by calling invoke with a
 * Composer.
 */
package app.forms;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import storage.AppPreferences;

public final class ReportDialogAction implements Function2 {

    public final ObjectiveKey config;
    public final AppPreferences host;
    public final Function0 onDismiss;
    public final Function0 onConfirm;
    /**
     * Set from the constructor's last argument; kind 0, kind 1 and every other value all lead to
     * the same dialog call.
     */
    public final int kind;

    public ReportDialogAction(ObjectiveKey objectiveKey, AppPreferences appPreferences, Function0 function0, Function0 function02, int i, int i2) {
        this.kind = i2;
        this.config = objectiveKey;
        this.host = appPreferences;
        this.onDismiss = function0;
        this.onConfirm = function02;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        switch (i) {
            case 0:
                // The change flags are the constant 385 run through updateChangedFlags, and the
                // int given to invoke is unboxed but not used.
                FormHelpers.ReportDialog(this.config, this.host, this.onDismiss, this.onConfirm, composer, ComposerHelpers.updateChangedFlags(385));
                return Unit.INSTANCE;
            case 1:
                FormHelpers.ReportDialog(this.config, this.host, this.onDismiss, this.onConfirm, composer, ComposerHelpers.updateChangedFlags(385));
                return Unit.INSTANCE;
            default:
                FormHelpers.ReportDialog(this.config, this.host, this.onDismiss, this.onConfirm, composer, ComposerHelpers.updateChangedFlags(385));
                return Unit.INSTANCE;
        }
    }
}
