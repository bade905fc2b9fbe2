package app.donnees.api

import kotlinx.serialization.Serializable

/** Un livrable : titre, type et valeur, avec quand, par qui et via quoi il a été livré. */
@Serializable
data class Livrable(
    val id: String,
    val titre: String = "",
    /** Décrit la nature de [valeur]. */
    val type: String = "texte",
    val valeur: String = "",
    val le: String? = null,
    val par: String? = null,
    val via: String? = null,
)
