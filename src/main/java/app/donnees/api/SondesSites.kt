package app.donnees.api

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Each value stays raw JSON, read by the caller per space.
 */
@Serializable
data class SondesSites(
  /** État des sondes, par espace. */
  val espaces: Map<String, JsonElement> = emptyMap(),
)
