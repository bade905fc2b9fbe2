/*
 * Serializable pair of a required id and an optional type that defaults to null.
 */
package app.donnees.api

import kotlinx.serialization.Serializable

@Serializable
data class ImageJointe(
  val id: String,
  val type: String? = null,
) {
  companion object
}
