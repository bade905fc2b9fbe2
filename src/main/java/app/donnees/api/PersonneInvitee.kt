package app.donnees.api

import kotlinx.serialization.Serializable

/**
 * Une personne invitée : son [id], son [nom] et l'indicateur [nouvelle].
 */
@Serializable
data class PersonneInvitee(
    val id: String,
    val nom: String = "",
    val nouvelle: Boolean = false,
)
