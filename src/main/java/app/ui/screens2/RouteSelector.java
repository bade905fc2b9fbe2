/*
 * Maps a kind number fixed at construction to one navigation action on the captured NavController,
 * so a single class serves many click handlers. Kinds 0 and 1 open RouteFlotte, 9 opens
 * RouteAssistant, 2 and 19 call goHome, and 4, 11 and 14 run onExit. Kinds 5 to 8, 13, 15, 17, 18
 * and 20 to 22 call goBack. Kinds 3, 10, 12 and 16 go through controller.a with a route object and
 * a lambda. Any other kind, such as 23, opens RouteJour.
 */
package app.ui.screens2;

import app.routes.NavController;
import app.routes.RouteLambda2;
import app.routes.ValueLambda2;

import si.velmelio.app.ui.RouteAssistant;
import si.velmelio.app.ui.RouteContacts;
import si.velmelio.app.ui.RouteFlotte;
import si.velmelio.app.ui.RouteJour;
import si.velmelio.app.ui.RouteRecherche;
import si.velmelio.app.ui.RouteSuppression;

public final class RouteSelector implements i7.a_2 {
    public final int kind;
    public final NavController $navController;

    public RouteSelector(NavController navController, int kind) {
        this.kind = kind;
        this.$navController = navController;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                this.$navController.navigate(RouteFlotte.INSTANCE);
                break;
            case 1:
                this.$navController.navigate(RouteFlotte.INSTANCE);
                break;
            case 2:
                this.$navController.goHome();
                break;
            case 3:
                {
                    // Kinds 3 and 10 behave identically: they hand RouteRecherche and a
                    // RouteLambda2(0) straight to the underlying controller instead of calling
                    // navigate.
                    z4.z_2 controller = this.$navController.controller;
                    RouteRecherche recherche = RouteRecherche.INSTANCE;
                    controller.a(new RouteLambda2(0), recherche);
                    break;
                }
            case 4:
                {
                    // onExit is a callback stored on the NavController rather than a navigation
                    // call, so the effect depends on whatever function was placed there.
                    this.$navController.onExit.invoke();
                    break;
                }
            case 5:
                this.$navController.goBack();
                break;
            case 6:
                this.$navController.goBack();
                break;
            case 7:
                this.$navController.goBack();
                break;
            case 8:
                this.$navController.goBack();
                break;
            case 9:
                this.$navController.navigate(RouteAssistant.INSTANCE);
                break;
            case 10:
                {
                    z4.z_2 controller = this.$navController.controller;
                    RouteRecherche recherche = RouteRecherche.INSTANCE;
                    controller.a(new RouteLambda2(0), recherche);
                    break;
                }
            case 11:
                {
                    this.$navController.onExit.invoke();
                    break;
                }
            case 12:
                {
                    z4.z_2 controller = this.$navController.controller;
                    RouteContacts contacts = RouteContacts.INSTANCE;
                    // RouteContacts is paired with ValueLambda2(25), while kind 16 pairs
                    // RouteSuppression with ValueLambda2(27). Both numbers are forwarded unchanged
                    // to the lambda constructor.
                    controller.a(new ValueLambda2(25), contacts);
                    break;
                }
            case 13:
                this.$navController.goBack();
                break;
            case 14:
                {
                    this.$navController.onExit.invoke();
                    break;
                }
            case 15:
                this.$navController.goBack();
                break;
            case 16:
                {
                    z4.z_2 controller = this.$navController.controller;
                    RouteSuppression suppression = RouteSuppression.INSTANCE;
                    controller.a(new ValueLambda2(27), suppression);
                    break;
                }
            case 17:
                this.$navController.goBack();
                break;
            case 18:
                this.$navController.goBack();
                break;
            case 19:
                this.$navController.goHome();
                break;
            case 20:
                this.$navController.goBack();
                break;
            case 21:
                this.$navController.goBack();
                break;
            case 22:
                this.$navController.goBack();
                break;
            default:
                // The default catches every kind above 22 and any negative kind, and sends each of
                // them to RouteJour.
                this.$navController.navigate(RouteJour.INSTANCE);
                break;
        }
        // Returns the shared v6.y_2.a object whichever branch ran.
        return v6.y_2.a;
    }
}
