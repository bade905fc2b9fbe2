package app.donnees.api

import kotlinx.serialization.Serializable

/**
 * Personne invitée : identifiant obligatoire, nom et marqueur de nouveauté facultatifs.
 */
@Serializable
data class PersonneInvitee(val id: String, val nom: String = "", val nouvelle: Boolean = false)
