/*
 * Serializable record of three optional strings, each defaulting to null.
 */
package app.donnees.api

import kotlinx.serialization.Serializable

@Serializable
data class CleAPerso(
    val fin: String? = null,
    val le: String? = null,
    val par: String? = null
) {
    companion object
}
