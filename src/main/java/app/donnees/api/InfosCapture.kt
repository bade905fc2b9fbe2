package app.donnees.api

import kotlinx.serialization.Serializable

/**
 * All fields are optional, so an empty object decodes to defaults.
 */
@Serializable
data class InfosCapture(
    val adresse: AdresseCapture? = null,
    val domaine: String? = null,
    val vocal: Boolean = false,
)
