package app.donnees.api

import kotlinx.serialization.Serializable

/**
 * Missing espaces decodes to an empty map. Each key maps to its own Sonde.
 */
@Serializable
data class Sondes(
    val espaces: Map<String, Sonde> = emptyMap()
)
