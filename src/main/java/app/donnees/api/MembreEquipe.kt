package app.donnees.api

import kotlinx.serialization.Serializable

/**
 * Un membre de l'équipe. Seul [id] est obligatoire ; les autres champs ont une valeur par
 * défaut quand le serveur ne les renvoie pas.
 */
@Serializable
data class MembreEquipe(
    val id: String,
    val nom: String = "",
    val initiale: String? = null,
    val email: String? = null,
    val admin: Boolean = false,
    val moi: Boolean = false,
    val etat: String? = null,
    val invitationExpire: String? = null,
)
