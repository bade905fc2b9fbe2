/*
 * Models a task decoded from the API with kotlinx.serialization. Only id is required. Every other
 * property has a default, so a missing JSON key becomes an empty title, null, false, 0.0, the
 * status "a_faire" or an empty list.
 */
package app.donnees.api

import kotlinx.serialization.Serializable

/** Une tâche telle que l'API la sert ; la plupart des champs sont optionnels. */
@Serializable
data class Tache(
    val id: String,
    val titre: String = "",
    val notes: String? = null,
    val projet: String? = null,
    val projetId: String? = null,
    val responsable: String? = null,
    val statut: String = "a_faire",
    val priorite: String? = null,
    val echeance: String? = null,
    val heure: String? = null,
    val reveil: String? = null,
    val focus: Boolean = false,
    val duree: Int? = null,
    val tags: List<String> = emptyList(),
    val attenteDe: String? = null,
    val recurrence: Recurrence? = null,
    val sousTaches: List<SousTache> = emptyList(),
    val cree: String? = null,
    val creePar: String? = null,
    val maj: String? = null,
    val majPar: String? = null,
    val faitLe: String? = null,
    val faitPar: String? = null,
    val ordre: Double = 0.0,
    val jalonId: String? = null,
    val rappel: String? = null,
    val creeVia: String? = null,
    val suivanteId: String? = null,
    val perso: String? = null,
    val agent: String? = null,
    val bloqueePar: List<String> = emptyList(),
    val decision: Decision? = null,
    val livrables: List<Livrable> = emptyList(),
) {
    /**
     * Computed from statut on each read, with no backing field, so it is never serialized. Only
     * the exact, case-sensitive value "fait" gives true, and the default "a_faire" gives false.
     */
    val fait: Boolean get() = statut == "fait"
}
