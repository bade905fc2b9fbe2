package app.donnees.api

import kotlinx.serialization.Serializable

/** Indicateurs de pilotage d'un projet. */
@Serializable
data class ProjetKpi(
    val id: String,
    val nom: String = "",
    val couleur: String? = null,
    val etat: String? = null,
    val client: ClientCourt? = null,
    val echeance: String? = null,
    val joursRestants: Int? = null,
    val avancement: Double? = null,
    val budget: Double? = null,
    val risque: String? = null,
    val vol: Vol? = null,
)
