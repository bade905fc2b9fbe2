package app.donnees.api

import kotlinx.serialization.Serializable

/** Une valeur de mesure identifiée par sa clé. */
@Serializable
data class MesureSource(
    val cle: String? = null,
    val valeur: Double? = null,
    val unite: String? = null,
    val jour: String? = null,
)
