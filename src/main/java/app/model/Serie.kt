package app.model

/** Une série de mesures : son libellé et son unité. */
data class Serie(val libelle: String?, val unite: String?)
