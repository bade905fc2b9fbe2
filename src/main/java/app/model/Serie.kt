package app.model

import kotlinx.serialization.Serializable

/** Une série de mesures : son libellé et son unité. */
@Serializable
data class Serie(val libelle: String?, val unite: String?)
