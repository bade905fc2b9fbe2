package app.donnees.api

import kotlinx.serialization.Serializable

/** Relevé Google : date ([le]), réussite, erreur éventuelle, nombres reçus et envoyés. */
@Serializable
data class ReleveGoogle(
  val le: String? = null,
  val ok: Boolean = false,
  val erreur: String? = null,
  val recus: Int = 0,
  val envoyes: Int = 0,
)
