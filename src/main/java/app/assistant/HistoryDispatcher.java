/*
 * Renders assistant history from an AssistantState and a completion callback. Kind 0 calls
 * ComposeUtils.showHistory and any other kind calls showHistoryItem, both with the same arguments.
 */
package app.assistant;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.common.ComposeUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class HistoryDispatcher implements Function2 {

    public final int kind;

    public final AssistantState state;

    public final Function1 onDone;

    public HistoryDispatcher(AssistantState assistantState, Function1 onDone, int i, int kind) {
        this.kind = kind;
        this.state = assistantState;
        this.onDone = onDone;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changed) {
        int kind = this.kind;
        Composer composer = (Composer) composerArg;
        ((Integer) changed).getClass();
        switch (kind) {
            case 0:
                // Both branches pass updateChangedFlags(9). The incoming changed value is used
                // only for its Integer cast.
                int flags = RecomposeScopeImplKt.updateChangedFlags(9);
                ComposeUtils.showHistory(this.state, this.onDone, composer, flags);
                break;
            default:
                int itemFlags = RecomposeScopeImplKt.updateChangedFlags(9);
                ComposeUtils.showHistoryItem(this.state, this.onDone, composer, itemFlags);
                break;
        }
        return Unit.INSTANCE;
    }
}
