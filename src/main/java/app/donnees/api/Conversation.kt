/*
 * Serializable conversation record in which only id is required and the other four fields take
 * defaults when absent.
 */
package app.donnees.api

import kotlinx.serialization.Serializable

@Serializable
data class Conversation(
    val id: String,
    val titre: String? = null,
    val espace: String? = null,
    val enCours: Boolean = false,
    val tours: List<Tour> = emptyList(),
)
