/*
 * Serializable record of a required mot and an entendu list that is empty when absent.
 */
package app.donnees.api

import kotlinx.serialization.Serializable

@Serializable
data class MotVocabulaire(
  val mot: String,
  val entendu: List<String> = emptyList(),
) {
  companion object
}
