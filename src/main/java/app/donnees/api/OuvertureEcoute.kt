package app.donnees.api

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/** Paramètres d'ouverture d'une écoute. */
@Serializable
data class OuvertureEcoute(
    val ecoute: EcouteVoix,
    val langue: String? = null,
    val voix: JsonElement? = null,
    val seance: SeanceVoix? = null,
)
