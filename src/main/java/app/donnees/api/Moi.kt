/*
 * A serializable account record whose fields default to null, except admin, which decodes to false
 * when missing.
 */
package app.donnees.api

import kotlinx.serialization.Serializable

@Serializable
data class Moi(
    val mode: String? = null,
    val personne: Personne? = null,
    val via: String? = null,
    val admin: Boolean = false,
    val droits: String? = null,
    val exposition: String? = null,
    val abonnement: Abonnement? = null,
)
