/*
 * Holds a named latitude and longitude, and SerialName fixes its serial type name whatever its
 * package.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("si.velmelio.app.donnees.VilleMeteo")
data class VilleMeteo(val nom: String, val lat: Double, val lon: Double)
