package app.donnees.api

import kotlinx.serialization.Serializable

/**
 * L'apparence partagée du serveur. Chaque réglage peut être absent.
 */
@Serializable
data class ApparenceServeur(
    val style: String? = null,
    val theme: String? = null,
    val densite: String? = null,
) {
    /**
     * Empty companion leaves room for extension functions on ApparenceServeur.
     */
    companion object
}
