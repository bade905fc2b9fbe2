/*
 * Holds one site probe result; every field is optional, and historique defaults to an empty list
 * of PointSonde.
 */
package app.donnees.api

import kotlinx.serialization.Serializable

@Serializable
data class SondeSite(
    val url: String? = null, val ok: Boolean? = null, val statut: Int? = null,
    val ms: Int? = null, val certJours: Int? = null, val erreur: String? = null,
    val verifie: String? = null,
    val dispo30: Double? = null, val historique: List<PointSonde> = emptyList(),
)
