/*
 * A serializable series of points with identity, unit, nature and direction.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON names are cle, libelle, unite and sens for key, label, unit and direction; absent
 * fields default to empty, niveau, haut or no points.
 */
@Serializable
data class Series(val id: String = "", @SerialName("cle") val key: String = "", @SerialName("libelle") val label: String = "",
                  @SerialName("unite") val unit: String = "", val nature: String = "niveau", @SerialName("sens") val direction: String = "haut",
                  val points: List<PointSerie> = emptyList()) {
    override fun toString(): String =
        "Serie(id=$id, cle=$key, libelle=$label, unite=$unit, nature=$nature, sens=$direction, points=$points)"
}
