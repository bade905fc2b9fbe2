/*
 * Replays AssistantScreens.showNotebook with the view model and a callback. Both kind branches are
 * identical and pass updateChangedFlags(9).
 */
package app.assistant;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ToggleDispatcher implements Function2 {

    public final int kind;

    public final AssistantViewModel viewModel;

    public final Function0 callback;

    public ToggleDispatcher(AssistantViewModel assistantViewModel, Function0 callback, int i, int kind) {
        this.kind = kind;
        this.viewModel = assistantViewModel;
        this.callback = callback;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changed) {
        int kind = this.kind;
        // The changed argument is only checked by its Integer cast and is not forwarded.
        Composer composer = (Composer) composerArg;
        ((Integer) changed).getClass();
        switch (kind) {
            case 0:
                int flags = RecomposeScopeImplKt.updateChangedFlags(9);
                AssistantScreens.showNotebook(this.viewModel, this.callback, composer, flags);
                break;
            default:
                int defaultFlags = RecomposeScopeImplKt.updateChangedFlags(9);
                AssistantScreens.showNotebook(this.viewModel, this.callback, composer, defaultFlags);
                break;
        }
        return Unit.INSTANCE;
    }
}
