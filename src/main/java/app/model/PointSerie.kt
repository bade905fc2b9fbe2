package app.model

import kotlinx.serialization.Serializable

/** Une valeur d'une série : son jour (AAAA-MM-JJ) et sa valeur. */
@Serializable
data class PointSerie(val jour: String = "", val valeur: Double = 0.0)
