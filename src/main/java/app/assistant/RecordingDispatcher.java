/*
 * Renders a row from a tag, a boolean flag and a callback, choosing by kind among
 * AssistantScreens.showNote (0), SpinnerComposables.showSpinner (1) and
 * OptionComposables.showOption (any other value). All three targets take the same arguments in the
 * same order, so the branches differ only in which composable is called.
 */
package app.assistant;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.options.OptionComposables;
import app.spinner.SpinnerComposables;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class RecordingDispatcher implements Function2 {

    public final int kind;

    public final String tag;

    public final boolean flag;

    public final Function0 callback;

    /**
     * The argument order differs from the field order: the second int becomes kind, followed by
     * callback, tag and flag.
     */
    public RecordingDispatcher(int i, int kind, Function0 callback, String tag, boolean flag) {
        this.kind = kind;
        this.tag = tag;
        this.flag = flag;
        this.callback = callback;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changed) {
        int kind = this.kind;
        Composer composer = (Composer) composerArg;
        ((Integer) changed).getClass();
        switch (kind) {
            case 0:
                String noteTag = this.tag;
                Function0 noteCallback = this.callback;
                // Every branch uses updateChangedFlags(1); the incoming changed value is only
                // cast.
                int noteFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                AssistantScreens.showNote(noteTag, this.flag, noteCallback, composer, noteFlags);
                break;
            case 1:
                String spinnerTag = this.tag;
                Function0 spinnerCallback = this.callback;
                int spinnerFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                SpinnerComposables.showSpinner(spinnerTag, this.flag, spinnerCallback, composer, spinnerFlags);
                break;
            // Kind 2, and any other value besides 0 and 1, goes to showOption.
            default:
                String optionTag = this.tag;
                Function0 optionCallback = this.callback;
                int optionFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                OptionComposables.showOption(optionTag, this.flag, optionCallback, composer, optionFlags);
                break;
        }
        return Unit.INSTANCE;
    }
}
