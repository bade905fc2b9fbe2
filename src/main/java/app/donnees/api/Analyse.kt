package app.donnees.api

import kotlinx.serialization.Serializable

/**
 * Résultat d'une analyse. Tous les champs sont optionnels.
 */
@Serializable
data class Analyse(
    val titre: String? = null,
    val projet: String? = null,
    val priorite: String? = null,
    val echeance: String? = null,
    val heure: String? = null,
    val reveil: String? = null,
    val duree: Int? = null,
    val tags: List<String> = emptyList(),
    val attenteDe: String? = null,
    val recurrence: Recurrence? = null,
    val notes: String? = null,
    val statut: String? = null,
    val responsable: String? = null,
    val responsableParDefaut: String? = null,
    val erreurs: List<String> = emptyList(),
)
