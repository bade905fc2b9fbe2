package app.donnees.api

import kotlinx.serialization.Serializable

/** Résumé du carnet. */
@Serializable
data class CarnetResume(
    val notes: Int = 0,
    val max: Int? = null,
    val profilMax: Int? = null,
)
