/*
 * An action that writes a tag into the view model's filterState and then opens RouteAssistant.
 * caseIndex 0 passes "reglages", and any other value passes "appel". In both branches the state is
 * updated before navigateTo is called, so the tag is already written when navigation begins.
 */
package app.routes;

import app.base.Unit;
import app.cockpit.AppContainer;
import app.functional.Function0;
import app.login.StateHolder;
import si.velmelio.app.ui.RouteAssistant;

public final class ScopeLambda implements Function0 {
    public final AppContainer viewModel;
    public final AppNavigator navigator;
    public final int caseIndex;

    public ScopeLambda(AppContainer viewModel, AppNavigator navigator, int caseIndex) {
        this.caseIndex = caseIndex;
        this.viewModel = viewModel;
        this.navigator = navigator;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                final StateHolder stateHolder = this.viewModel.filterState;
                // Acts only as a null check: a null filterState throws NullPointerException before
                // anything is written or navigated.
                stateHolder.getClass();
                // Passes a null first argument with the tag; with "reglages" here, only the string
                // differs from the default branch.
                stateHolder.updateState(null, "reglages");
                navigator.navigateTo(RouteAssistant.INSTANCE);
                break;
            default:
                final StateHolder stateHolder2 = this.viewModel.filterState;
                stateHolder2.getClass();
                stateHolder2.updateState(null, "appel");
                navigator.navigateTo(RouteAssistant.INSTANCE);
                break;
        }
        return Unit.INSTANCE;
    }
}
