/*
 * Holds abonnements, which decodes as an empty list when the key is missing.
 */
package app.donnees.api

import kotlinx.serialization.Serializable

@Serializable
data class ListeAbonnements(val abonnements: List<AbonnementAgenda> = emptyList())
