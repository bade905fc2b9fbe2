package si.velmelio.app.donnees

import kotlinx.serialization.Serializable

// Objectif personnel, suivi par une valeur entre un départ et une cible.
@Serializable
data class Objectif(
    val id: String = "",
    val titre: String = "",       // libellé
    val unite: String = "",
    val depart: Double? = null,   // valeur de départ
    val valeur: Double? = null,   // valeur actuelle
    val cible: Double? = null,    // valeur visée
    val echeance: String? = null, // null = pas d'échéance
    val mesure: String? = null,
)
