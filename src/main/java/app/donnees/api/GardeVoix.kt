/*
 * A serializable set of optional integer limits, each null when absent.
 */
package app.donnees.api

import kotlinx.serialization.Serializable

@Serializable
data class GardeVoix(
    val silence: Int? = null,
    val appelMax: Int? = null,
    val vocalMax: Int? = null,
    val ecouteRestante: Int? = null,
)
