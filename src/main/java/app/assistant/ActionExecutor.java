/*
 * Binds one of four assistant actions to an AssistantViewModel as a no-argument callback, picked
 * by kind: clearing messages, submitting with a null question, handing the current tour on, or
 * applying a preference map.
 */
package app.assistant;

import androidx.lifecycle.ViewModelKt;
import java.util.Map;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;

public final class ActionExecutor implements Function0 {

    public final int kind;

    public final AssistantViewModel viewModel;

    public ActionExecutor(AssistantViewModel assistantViewModel, int i) {
        this.kind = i;
        this.viewModel = assistantViewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                AssistantViewModel.clearMessages(this.viewModel);
                break;
            case 1:
                // Kind 1 submits with a null argument rather than any stored text.
                this.viewModel.submitQuestion(null);
                break;
            case 2:
                AssistantViewModel viewModel = this.viewModel;
                // Kind 2 reads currentTour from the AssistantState held at the moment of the call.
                String tour = ((AssistantState) viewModel.uiState.getValue()).currentTour;
                // With no current tour nothing is handed on and the callback returns straight
                // away.
                if (tour != null) {
                    // A FiveBytesParcel built from the view model and the tour is passed to
                    // t7.w_2.s together with the view model's viewModelScope.
                    t7.w_2.s(ViewModelKt.getViewModelScope(viewModel), null, new FiveBytesParcel(viewModel, tour, null, 0), 3);
                }
                return Unit.INSTANCE;
            default:
                // The default kind applies a one-entry map whose "voix" key maps to null.
                Map preferences = MapsKt.mapOf(new Pair("voix", null));
                this.viewModel.applyPreferences(preferences);
                break;
        }
        return Unit.INSTANCE;
    }
}
