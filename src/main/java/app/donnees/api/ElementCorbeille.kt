package app.donnees.api

import kotlinx.serialization.Serializable

/**
 * Élément présent dans la corbeille.
 *
 * @property id Identifiant de l'élément.
 * @property type Type d'élément (par défaut "tache").
 * @property titre Titre de l'élément.
 * @property le Date associée à l'élément.
 * @property par Auteur.
 * @property restaurable Si l'élément peut être restauré (par défaut true).
 */
@Serializable
data class ElementCorbeille(
    val id: String,
    val type: String = "tache",
    val titre: String? = null,
    val le: String? = null,
    val par: String? = null,
    val restaurable: Boolean = true
)
