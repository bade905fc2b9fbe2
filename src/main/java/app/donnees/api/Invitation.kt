/*
 * Serializable data where only personne is required; lien defaults empty, expire and courriel
 * null.
 */
package app.donnees.api

import kotlinx.serialization.Serializable

@Serializable
data class Invitation(
    val personne: PersonneInvitee,
    val lien: String = "",
    val expire: String? = null,
    val courriel: CourrielInvitation? = null,
)
