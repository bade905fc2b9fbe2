package app.donnees.api

import kotlinx.serialization.Serializable

/**
 * État du portefeuille de crédits. Montants en centimes : [soldeCentimes], [consoMoisCentimes].
 */
@Serializable
data class Credits(
    val actif: Boolean = false,
    val soldeCentimes: Long? = null,
    val consoMoisCentimes: Long? = null,
    val cleAPerso: Boolean = false,
    val recharges: List<Recharge> = emptyList(),
    val admin: Boolean = false,
    val recharge: Boolean = false,
    val cle: CleAPerso? = null,
)
