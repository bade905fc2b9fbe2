/*
 * Replays AssistantScreens.showCaption with a stored name and Modifier as a (Composer, changed)
 * function.
 */
package app.assistant;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ParamsDispatcher implements Function2 {

    public final String name;

    /**
     * This field holds the Modifier that is passed to showCaption.
     */
    public final Modifier state;

    public final int changedFlags;

    public final int changed;

    public ParamsDispatcher(String name, Modifier state, int changedFlags, int changed) {
        this.name = name;
        this.state = state;
        this.changedFlags = changedFlags;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // The lowest bit is ORed into changedFlags before updateChangedFlags, so 0 becomes 1. The
        // changed value goes through unchanged as the final argument.
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        AssistantScreens.showCaption(this.name, this.state, composer, flags, this.changed);
        return Unit.INSTANCE;
    }
}
