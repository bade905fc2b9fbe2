/*
 * Serializable vocabulary list with an optional max. mots defaults to an empty list.
 */
package app.donnees.api

import kotlinx.serialization.Serializable

@Serializable
data class VocabulaireAssistant(
    val mots: List<MotVocabulaire> = emptyList(),
    val max: Int? = null,
)
