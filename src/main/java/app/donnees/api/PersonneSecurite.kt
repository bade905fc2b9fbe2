/*
 * Holds a serializable id with an optional nom that defaults to null.
 */
package app.donnees.api

import kotlinx.serialization.Serializable

@Serializable
data class PersonneSecurite(val id: String, val nom: String? = null)
