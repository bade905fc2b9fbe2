/*
 * Declares every destination of the app's NavHost on the NavHostController held by the
 * NavController wrapper, tying each route class to its screen. Navigation starts at the day
 * screen, and every change cross-fades. Screens get the wrapper, not the raw controller, so they
 * move through its methods. Screens that take contentPadding lay themselves out inside the
 * scaffold's bars; a few without that parameter are wrapped in a padded Box instead. Routes that
 * carry arguments decode them with toRoute.
 */
package app.routes

import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import app.ui3.TaskSheet
import app.account.DeleteAccountScreen
import app.agenda.AgendaScreen
import app.agenda3.ConnexionsScreen
import app.chart.PilotageScreen
import app.assistant.AssistantScreen
import app.account.SettingsScreen
import app.board.tableScreen
import app.contact.ContactScreen
import app.contact.ContactsScreen
import app.fleet.FleetScreen
import app.tasks.getContainer
import app.tasks3.completedScreen
import app.tasks3.reviewScreen
import app.tasks3.searchScreen
import app.ui.screens2.DayScreen
import project.SpaceRoute
import si.velmelio.app.ui.RouteAgenda
import si.velmelio.app.ui.RouteAssistant
import si.velmelio.app.ui.RouteConnexions
import si.velmelio.app.ui.RouteContactDetail
import si.velmelio.app.ui.RouteContacts
import si.velmelio.app.ui.RouteDetail
import si.velmelio.app.ui.RouteFlotte
import si.velmelio.app.ui.RouteJour
import si.velmelio.app.ui.RoutePilotage
import si.velmelio.app.ui.RouteRecherche
import si.velmelio.app.ui.RouteReglages
import si.velmelio.app.ui.RouteRevue
import si.velmelio.app.ui.RouteSuppression
import si.velmelio.app.ui.RouteTableau
import si.velmelio.app.ui.RouteTermine

/** The navigation graph; the tab screens keep clear of the scaffold's bars by [contentPadding]. */
@Composable
fun AppNavHost(navigator: NavController, modifier: Modifier, contentPadding: PaddingValues) {
    // RouteJour as start destination is the entry that goHome pops back to.
    NavHost(
        navigator.controller,
        startDestination = RouteJour,
        modifier = modifier,
        enterTransition = { fadeIn() },
        exitTransition = { fadeOut() },
    ) {
        composable<RouteJour> { DayScreen(navigator, contentPadding) }
        composable<RouteAgenda> { AgendaScreen(navigator, contentPadding) }
        composable<RouteFlotte> { FleetScreen(navigator, contentPadding) }
        composable<RouteTableau> { tableScreen(navigator, contentPadding) }
        // reviewScreen takes no padding, so the Box applies contentPadding to keep it clear of the
        // bars.
        composable<RouteRevue> { Box(Modifier.fillMaxSize().padding(contentPadding)) { reviewScreen(navigator) } }
        // The assistant, settings and account deletion screens take the container from
        // getContainer, called here during composition.
        composable<RouteAssistant> { AssistantScreen(getContainer(), navigator, contentPadding) }
        composable<RouteDetail> { entry ->
            val route = entry.toRoute<RouteDetail>()
            // Both ids come from the decoded route; pageId may be null, as openProject can pass
            // it.
            SpaceRoute(route.projetId, route.pageId, navigator, contentPadding)
        }
        composable<RouteContacts> { ContactsScreen(navigator) }
        composable<RouteContactDetail> { entry -> ContactScreen(entry.toRoute<RouteContactDetail>().id, navigator) }
        composable<RouteReglages> { SettingsScreen(getContainer(), navigator, contentPadding) }
        composable<RouteSuppression> { DeleteAccountScreen(getContainer(), navigator, contentPadding) }
        composable<RouteTermine> { completedScreen(navigator) }
        composable<RouteRecherche> { searchScreen(navigator) }
        composable<RoutePilotage> { PilotageScreen(navigator, contentPadding) }
        composable<RouteConnexions> { ConnexionsScreen(navigator, contentPadding) }
        // The sheet closes by going back, and opening another task from it navigates to a new
        // RouteTache through the wrapper's navigate.
        composable<RouteTache> { entry ->
            val id = entry.toRoute<RouteTache>().id
            Box(Modifier.fillMaxSize().padding(contentPadding)) {
                TaskSheet(id, navigator::goBack) { navigator.navigate(RouteTache(it)) }
            }
        }
    }
}
