/*
 * A no-argument action that runs a caller-supplied callback and then navigates, with the branch
 * chosen by caseIndex. Cases 0, 3, 4 and 5 call controller.navigate with a helper lambda and a
 * route singleton. Cases 1 and 2 use navigator.navigateTo, and case 6 calls goBack. The
 * two-argument constructor fixes caseIndex at 7, which reaches the default branch. There, a
 * non-null before is run instead of navigating, and only a null before leads to RouteRecherche. In
 * cases 0 to 6, before always runs first, so its effects come before the navigation starts.
 */
package app.routes;

import app.base.Unit;
import app.functional.Function0;
import si.velmelio.app.ui.RouteConnexions;
import si.velmelio.app.ui.RouteContacts;
import si.velmelio.app.ui.RoutePilotage;
import si.velmelio.app.ui.RouteRecherche;
import si.velmelio.app.ui.RouteReglages;
import si.velmelio.app.ui.RouteRevue;
import si.velmelio.app.ui.RouteTableau;

public final class RouteNavigationAction implements Function0 {
    /**
     * Values 0 to 6 each pick a fixed destination or goBack; any other value falls to the default
     * branch.
     */
    public final int caseIndex;
    /**
     * Must be non-null for cases 0 to 6, where it is invoked unconditionally; only the default
     * branch tolerates null.
     */
    public final Function0 before;
    public final AppNavigator navigator;

    /**
     * Fixes caseIndex at 7, so invoke always takes the default branch for objects built this way.
     */
    public RouteNavigationAction(Function0 before, AppNavigator navigator) {
        this.caseIndex = 7;
        this.before = before;
        this.navigator = navigator;
    }

    @Override
    public final Object invoke() {
        switch (caseIndex) {
            case 0:
                // If before throws, the navigation on the next line never happens.
                before.invoke();
                navigator.controller.navigate(new RouteLambda2(29), RouteReglages.INSTANCE);
                break;
            case 1:
                before.invoke();
                navigator.navigateTo(RouteTableau.INSTANCE);
                break;
            case 2:
                before.invoke();
                navigator.navigateTo(RouteRevue.INSTANCE);
                break;
            case 3:
                before.invoke();
                // Unlike cases 0, 4 and 5, this one passes a ValueLambda2 rather than a
                // RouteLambda2 as the navigate helper.
                navigator.controller.navigate(new ValueLambda2(1), RoutePilotage.INSTANCE);
                break;
            case 4:
                before.invoke();
                navigator.controller.navigate(new RouteLambda2(25), RouteContacts.INSTANCE);
                break;
            case 5:
                before.invoke();
                navigator.controller.navigate(new RouteLambda2(28), RouteConnexions.INSTANCE);
                break;
            case 6:
                before.invoke();
                navigator.goBack();
                break;
            // Reached by caseIndex 7 from the two-argument constructor and by any other value
            // above 6. A non-null before replaces the navigation rather than preceding it.
            default:
                if (before != null) {
                    before.invoke();
                } else {
                    navigator.controller.navigate(new ValueLambda2(0), RouteRecherche.INSTANCE);
                }
                break;
        }
        return Unit.INSTANCE;
    }

    /**
     * Stores caseIndex as given, so any of the branches in invoke can be chosen.
     */
    public RouteNavigationAction(AppNavigator navigator, Function0 before, int caseIndex) {
        this.caseIndex = caseIndex;
        this.navigator = navigator;
        this.before = before;
    }
}
