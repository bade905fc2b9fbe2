package app.donnees.api

import kotlinx.serialization.Serializable

/** Dernier relevé d'une source. */
@Serializable
data class ReleveSource(
    val le: String? = null,
    val ok: Boolean = false,
    val mesures: List<MesureSource> = emptyList(),
    val erreur: String? = null,
)
