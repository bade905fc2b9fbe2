/*
 * Serializable record of a person with tokens and an mcp string, both defaulting empty.
 */
package app.donnees.api

import kotlinx.serialization.Serializable

@Serializable
data class Securite(
    val personne: PersonneSecurite,
    val jetons: List<JetonPersonnel> = emptyList(),
    val mcp: String = "",
)
