package app.donnees.api

import kotlinx.serialization.Serializable

/**
 * Un point de la vérification du site : l'instant [t], le résultat [ok] et le temps de
 * réponse [ms] (null quand il n'est pas connu).
 */
@Serializable
data class VerificationSite(
    val t: Long = 0L,
    val ok: Boolean = false,
    val ms: Int? = null,
)
