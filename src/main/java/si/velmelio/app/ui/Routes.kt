package si.velmelio.app.ui

import kotlinx.serialization.Serializable

// Destinations of the navigation graph (typed routes).

@Serializable
object RouteJour

@Serializable
object RouteAgenda

@Serializable
object RouteFlotte

@Serializable
object RouteTableau

@Serializable
object RouteRevue

@Serializable
object RouteAssistant

@Serializable
object RouteContacts

@Serializable
object RouteReglages

@Serializable
object RouteSuppression

@Serializable
object RouteTermine

@Serializable
object RouteRecherche

@Serializable
object RoutePilotage

@Serializable
object RouteConnexions

/** A space, opened on one of its pages when [pageId] is set. */
@Serializable
data class RouteDetail(val projetId: String, val pageId: String? = null)

@Serializable
data class RouteContactDetail(val id: String)

@Serializable
data class RouteSecondaire(val id: String)
