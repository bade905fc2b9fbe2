package app.donnees.api

import kotlinx.serialization.Serializable

/** Plafonds d'usage de l'assistant. */

@Serializable
public data class LimitesAssistant(
  val parJour: Int? = null,
  val restants: Int? = null,
  val toursMax: Int? = null,
  val maxCaracteres: Int? = null,
)
