package app.donnees.api

import kotlinx.serialization.Serializable

/**
 * Each value is the site probe of one space.
 */
@Serializable
data class SondesSites(
  /** État des sondes, par espace. */
  val espaces: Map<String, SondeSite> = emptyMap(),
)
