/*
 * Serializable probe result in which every field is optional. historique may contain null entries
 * and is empty when absent.
 */
package app.donnees.api

import kotlinx.serialization.Serializable

@Serializable
data class Sonde(
    val url: String? = null,
    val ok: Boolean? = null,
    val statut: Int? = null,
    val ms: Int? = null,
    val certJours: Int? = null,
    val erreur: String? = null,
    val verifie: String? = null,
    val dispo30: Double? = null,
    val historique: List<Int?> = emptyList(),
)
