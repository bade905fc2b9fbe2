package app.donnees.api

import kotlinx.serialization.Serializable

/** Source de données. */
@Serializable
data class Source(
    val id: String,
    val nom: String = "",
    val type: String = "json",
    val projetId: String? = null,
    val cle: String? = null,
    val libelle: String? = null,
    val unite: String? = null,
    val nature: String? = null,
    val sens: String? = null,
    val intervalle: String? = null,
    val actif: Boolean = true,
    val url: String? = null,
    val chemin: String? = null,
    val entete: EnteteSource? = null,
    val cleStripe: String? = null,
    val adresse: String? = null,
    val dernier: ReleveSource? = null,
)
