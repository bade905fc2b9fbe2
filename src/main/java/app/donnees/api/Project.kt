package app.donnees.api

import kotlinx.serialization.Serializable

/** Id du projet. */
/** Nom du projet. */
/** Couleur du projet. */
/** Etat. */
/** Id du client. */
/** Responsable du projet. */
/** Date d'echeance. */
/** Budget. */
/** Lien du projet. */
/** Ordre de grandeur du projet. */
/** Type de projet. */
/** Id du projet parent (sous-projet). */
/** Nombre de taches ouvertes. */
/** Nombre de taches faites. */
/** Prochaine action. */
/** Nombre de taches en retard. */
/** Avancement. */
/** Jours restants avant l'échéance. */
/** Risque. */
/** Volume. */
/** Ordre de tri. */
/** Date de création. */
/** Date de fin. */
/** Dossier du projet. */
/** Date de mise à jour. */
/** Visibilité. */
/** Ids des membres du projet. */
@Serializable
data class Projet(
    val id: String,
    val nom: String = "",
    val couleur: String? = null,
    val etat: String? = null,
    val clientId: String? = null,
    val responsable: String? = null,
    val echeance: String? = null,
    val budget: Double? = null,
    val lien: String? = null,
    val taille: String? = null,
    val type: String? = null,
    val parentId: String? = null,
    val ouvertes: Int = 0,
    val faites: Int = 0,
    val prochaineAction: Tache? = null,
    val client: ClientCourt? = null,
    val tachesEnRetard: Int = 0,
    val avancement: Double? = null,
    val joursRestants: Int? = null,
    val risque: String? = null,
    val vol: Vol? = null,
    val ordre: Double = 0.0,
    val cree: String? = null,
    val termineLe: String? = null,
    val dossier: String? = null,
    val maj: String? = null,
    val visibilite: String? = null,
    val membres: List<String> = emptyList(),
)
