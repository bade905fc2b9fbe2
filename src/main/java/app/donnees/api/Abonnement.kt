package app.donnees.api

import kotlinx.serialization.Serializable

/**
 * Abonnement : formule, période, état, essai, places et administration.
 */
@Serializable
data class Abonnement(
  val formule: String? = null,
  val periode: String? = null,
  val etat: String? = null,
  val finEssai: String? = null,
  val joursRestants: Int? = null,
  val essaiTermine: Boolean = false,
  val places: Int? = null,
  val utilisees: Int? = null,
  val gerer: Boolean = false,
  val admin: Boolean = false,
  val admins: List<String> = emptyList(),
)
