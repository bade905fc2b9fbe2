package app.routes

import si.velmelio.app.ui.RouteAgenda
import si.velmelio.app.ui.RouteAssistant
import si.velmelio.app.ui.RouteContacts
import si.velmelio.app.ui.RouteFlotte
import si.velmelio.app.ui.RouteJour
import si.velmelio.app.ui.RouteRevue
import si.velmelio.app.ui.RouteTableau

// Résout un deep link (`#/semaine`, `#/projet/<code>`, …) vers une route de l'application.

/**
 * Navigue selon [adresse] (forme web, avec ou sans `#`). « termine » revient en arrière
 * via `popBackStack` ; un segment vide ou inconnu → [RouteJour].
 */
fun NavController.navigateFromAddress(adresse: String) {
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
