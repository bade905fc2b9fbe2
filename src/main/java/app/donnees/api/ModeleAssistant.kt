package app.donnees.api

import kotlinx.serialization.Serializable

/** Modèle de l'assistant. */

@Serializable
public data class ModeleAssistant(
  val id: String,
  val nom: String = "",
  val note: String? = null,
  /** Modèle choisi par défaut. */
  val parDefaut: Boolean = false,
  val fois: Int? = null,
)
