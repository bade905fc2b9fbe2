/*
 * Serializable value with two nullable numbers that default to null and a flag that defaults to
 * false.
 */
package app.donnees.api

import kotlinx.serialization.Serializable

@Serializable
data class PointSonde(
    val t: Long? = null,
    val ms: Int? = null,
    val ok: Boolean = false,
)
