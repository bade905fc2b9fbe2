package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Un jalon d'un projet : dates de début et de fin facultatives, [status] vaut "prevu" par défaut et
 * [note] est vide par défaut.
 */
@Serializable
@SerialName("si.velmelio.app.donnees.Jalon")
data class Milestone(
    val id: String = "",
    @SerialName("titre") val title: String = "",
    @SerialName("debut") val start: String? = null,
    @SerialName("fin") val end: String? = null,
    @SerialName("statut") val status: String = "prevu",
    val note: String = "",
) {
    /**
     * Labels use the JSON field names, not the Kotlin property names.
     */
    override fun toString(): String =
        "Jalon(id=$id, titre=$title, debut=$start, fin=$end, statut=$status, note=$note)"
}
