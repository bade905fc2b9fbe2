/*
 * Holds three optional strings, each null when missing from the serialized input.
 */
package app.donnees.api

import kotlinx.serialization.Serializable

@Serializable
data class CibleFlux(val type: String? = null, val id: String? = null, val titre: String? = null) {
    companion object
}
