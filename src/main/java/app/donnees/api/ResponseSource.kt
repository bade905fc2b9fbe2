package app.donnees.api

import kotlinx.serialization.Serializable

/** Source concernée. */
/** Url. */
/** Adresse. */
/** Portée. */
/** Succès ou échec. */
/** Mesures. */
/** Erreur éventuelle. */
/** Avertissement éventuel. */
@Serializable
data class ReponseSource(
    val source: Source? = null,
    val url: String? = null,
    val adresse: String? = null,
    val portee: String? = null,
    val ok: Boolean? = null,
    val mesures: List<MesureSource> = emptyList(),
    val erreur: String? = null,
    val avertissement: String? = null,
)
