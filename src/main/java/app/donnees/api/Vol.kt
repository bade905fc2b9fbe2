/*
 * Serializable record with three optional fields, each null when absent from input.
 */
package app.donnees.api

import kotlinx.serialization.Serializable

@Serializable
data class Vol(val statut: String? = null, val atterrissage: String? = null, val ecartJours: Int? = null)
