package app.routes

import androidx.compose.runtime.Composable
import app.donnees.api.ApiError
import app.ui.RouteAgenda
import app.ui.RouteAssistant
import app.ui.RouteContacts
import app.ui.RouteFlotte
import app.ui.RouteJour
import app.ui.RouteRevue
import app.ui.RouteTableau

// Résout un deep link (`#/semaine`, `#/projet/<code>`, …) vers une route de l'application.

val contentLambda: @Composable (ApiError) -> Unit = { donnees -> ScreenContentLambda(0)(donnees) }

/**
 * Navigue selon [adresse] (forme web, avec ou sans `#`). « termine » revient en arrière
 * via `popBackStack` ; un segment vide ou inconnu → [RouteJour].
 */
fun AppNavigator.navigateFromAddress(adresse: String) {
    // "#/projet/AB12/" gives "projet/AB12". Without "#", the whole string is kept, so "/semaine"
    // gives "semaine".
    val fragment = adresse.substringAfter("#").substringAfter("/").trimEnd('/')
    // Empty segments are dropped, so "semaine//x" still resolves on "semaine".
    val parties = fragment.split('/').filter { it.isNotEmpty() }
    // An empty fragment leaves no part, so premier is null and falls to RouteJour.
    val premier = parties.firstOrNull()
    val dest = when (premier) {
        "aujourdhui" -> RouteJour
        "semaine" -> RouteAgenda
        "projets" -> RouteFlotte
        "projet" -> parties.getOrNull(1)?.let { navigateTo(it, null); return } ?: RouteFlotte
        "revue" -> RouteRevue
        "contacts" -> { navController.navigate(RouteContacts) { launchSingleTop = true }; return }
        "assistant" -> RouteAssistant
        "tableau" -> RouteTableau
        "agenda" -> RouteAgenda
        "flotte" -> RouteFlotte
        "termine" -> { popBackStack(); return }
        "" -> RouteJour
        else -> RouteJour
    }
    // Only destinations chosen in the when reach here; contacts, projet with a code and termine
    // have already returned.
    navigate(dest)
}
