/*
 * Replays AssistantScreens.showAssistantSettings with a view model, a state and a completion
 * callback. Both kind branches make the same call with updateChangedFlags(73), so kind does not
 * change what is rendered.
 */
package app.assistant;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PlaybackDispatcher implements Function2 {

    public final int kind;

    public final AssistantViewModel player;

    public final AssistantState state;

    public final Function0 onDone;

    public PlaybackDispatcher(AssistantViewModel assistantViewModel, AssistantState assistantState, Function0 onDone, int i, int kind) {
        this.kind = kind;
        this.player = assistantViewModel;
        this.state = assistantState;
        this.onDone = onDone;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changed) {
        int kind = this.kind;
        // The changed argument must be a non-null Integer or the cast throws; its value is not
        // forwarded.
        Composer composer = (Composer) composerArg;
        ((Integer) changed).getClass();
        switch (kind) {
            case 0:
                int flags = RecomposeScopeImplKt.updateChangedFlags(73);
                AssistantScreens.showAssistantSettings(this.player, this.state, this.onDone, composer, flags);
                break;
            default:
                int defaultFlags = RecomposeScopeImplKt.updateChangedFlags(73);
                AssistantScreens.showAssistantSettings(this.player, this.state, this.onDone, composer, defaultFlags);
                break;
        }
        return Unit.INSTANCE;
    }
}
