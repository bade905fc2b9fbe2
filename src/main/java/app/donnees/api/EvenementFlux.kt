package app.donnees.api

import kotlinx.serialization.Serializable

/**
 * Événement du flux de modifications.
 *
 * @property revision Numéro de révision.
 * @property origine Origine de la modification (`"local"` pour un événement créé localement).
 * @property par Auteur de l'action.
 * @property via Moyen utilisé par l'auteur.
 * @property action Type d'action.
 * @property cible Élément visé.
 * @property responsable Responsable.
 */
@Serializable

data class EvenementFlux(
    val revision: Long? = null,
    val origine: String? = null,
    val par: String? = null,
    val via: String? = null,
    val action: String? = null,
    val cible: CibleFlux? = null,
    val responsable: String? = null,
) {
    /** Événement local ne portant qu'une révision. */
    constructor(revision: Long?) : this(revision, "local", null, null, null, null, null)

}
