/*
 * Wraps the graph's NavHostController so screens move through a few named actions instead of the
 * raw controller. Ordinary moves are single-top. Going home pops back to the day screen, and space
 * details stack unless the same space is already on top. A creation request goes out through the
 * onCreation callback rather than a route.
 */
package app.routes

import androidx.navigation.NavHostController
import si.velmelio.app.ui.RouteContactDetail
import si.velmelio.app.ui.RouteDetail
import si.velmelio.app.ui.RouteJour

/** The space detail, shown under the Flotte tab. */
typealias FlotteDetailRoute = RouteDetail

/**
 * The app's navigation: wraps the [NavHostController] of the graph. [onExit] leaves the screen
 * stack (the caller decides how); [onCreation] opens the new-task sheet with a text to prefill.
 */
class NavController(
    val controller: NavHostController,
    val onExit: () -> Unit = {},
    private val onCreation: (String) -> Unit = {},
) {
    val navController: NavHostController get() = controller

    fun navigate(route: Any) {
        // launchSingleTop avoids pushing a second copy of a destination that is already on top,
        // for example after a double tap.
        controller.navigate(route) { launchSingleTop = true }
    }

    fun goHome() {
        // Pops everything above RouteJour and keeps it; if RouteJour is not in the stack,
        // popBackStack returns false and nothing moves.
        controller.popBackStack(RouteJour, inclusive = false)
    }

    fun goBack() {
        controller.popBackStack()
    }

    fun popBackStack(): Boolean = controller.popBackStack()

    /** A space opened from another space is stacked on it, so that going back returns to it. */
    fun openProject(id: String, pageId: String? = null) {
        controller.navigate(RouteDetail(id, pageId)) {
            // Single-top applies only when the current entry's projetId argument equals id; a
            // different space is pushed on top of the current one.
            launchSingleTop = controller.currentBackStackEntry?.arguments?.getString("projetId") == id
        }
    }

    fun openContact(id: String) {
        navigate(RouteContactDetail(id))
    }

    fun navigateTo(code: String, page: String?) {
        openProject(code, page)
    }

    fun ouvrirCreation(texte: String) {
        onCreation(texte)
    }
}
