package app.donnees.api

/**
 * Le verdict sur le courriel d'une invitation : envoyé, ou la raison de l'échec.
 */
@kotlinx.serialization.Serializable
data class CourrielInvitation(
    val envoye: Boolean = false,
    val a: String? = null,
    val raison: String? = null,
)
