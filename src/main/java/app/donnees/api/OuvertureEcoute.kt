package app.donnees.api

import i8.m_2
import kotlinx.serialization.Serializable

/** Paramètres d'ouverture d'une écoute. */
@Serializable
data class OuvertureEcoute(
    val ecoute: EcouteVoix,
    val langue: String? = null,
    val voix: m_2? = null,
    val seance: SeanceVoix? = null,
)
