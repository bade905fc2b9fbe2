/*
 * Captures every argument of AssistantScreens.showTextField, so Compose can run the call again as
 * a (Composer, changed) function with a fresh Composer.
 */
package app.assistant;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposerDispatcher implements Function2 {

    public final String title;

    public final Function1 onSend;

    public final String text;

    public final int length;

    public final boolean multiline;

    public final Function0 hint;

    public final int changedFlags;

    public final int changed;

    public ComposerDispatcher(String title, Function1 onSend, String text, int length, boolean multiline, Function0 hint, int changedFlags, int changed) {
        this.title = title;
        this.onSend = onSend;
        this.text = text;
        this.length = length;
        this.multiline = multiline;
        this.hint = hint;
        this.changedFlags = changedFlags;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // The lowest bit is ORed into the stored changedFlags before updateChangedFlags, so 6
        // becomes 7. The separate changed value is passed through untouched as the last argument.
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        AssistantScreens.showTextField(this.title, this.onSend, this.text, this.length, this.multiline, this.hint, composer, flags, this.changed);
        return Unit.INSTANCE;
    }
}
