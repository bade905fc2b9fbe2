/*
 * Serializable list of Occupe entries, empty by default, with an optional le string.
 */
package app.donnees.api

import kotlinx.serialization.Serializable

@Serializable
data class ListeOccupes(
  val occupes: List<Occupe> = emptyList(),
  val le: String? = null,
) {
  companion object
}
