package app.donnees.api

import kotlinx.serialization.Serializable

/**
 * Missing espaces decodes to an empty map. Each key maps to its own list of PointSonde.
 */
@Serializable
data class Sondes(
    val espaces: Map<String, List<PointSonde>> = emptyMap()
)
