package app.donnees.api

import kotlinx.serialization.Serializable

/** Abonnement à un agenda. */
@Serializable
data class AbonnementAgenda(
    val id: String,
    val portee: String = "moi",
    val cree: String? = null,
    val vu: String? = null,
    val chemin: String? = null,
    val adresse: String? = null,
)
