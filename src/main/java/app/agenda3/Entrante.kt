package app.agenda3

/** Lien profond entrant. */
data class Entrante(val url: String, val cle: String, val portee: String?) : LienProfond
