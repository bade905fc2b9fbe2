package app.donnees.api

import kotlinx.serialization.Serializable

/**
 * Une adresse de capture.
 */
@Serializable
data class AdresseCapture(
    val id: String? = null,
    val cree: String? = null,
    val vu: String? = null,
    val recues: Int = 0,
    val chemin: String? = null,
    val url: String? = null,
    val courriel: String? = null,
)
