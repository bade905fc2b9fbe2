package app.donnees.api

import kotlinx.serialization.Serializable

/** Paramètres des indicateurs de projets. */
@Serializable
data class ParametresKpi(
    val periode: String = "semaine",
    val decalage: Int = 0,
    val pour: String? = null,
)
