/*
 * Serializable value: a Long centimes defaulting to 0, plus two optional strings.
 */
package app.donnees.api

import kotlinx.serialization.Serializable

@Serializable
data class Recharge(val centimes: Long = 0L, val motif: String? = null, val le: String? = null) {
    companion object
}
