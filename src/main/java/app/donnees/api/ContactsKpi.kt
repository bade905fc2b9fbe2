/*
 * Serializable summary with a total, per-key integer counts and a contact list, all defaulted.
 */
package app.donnees.api

import kotlinx.serialization.Serializable

@Serializable
data class ContactsKpi(
    val total: Int = 0,
    val parType: Map<String, Int> = emptyMap(),
    val aRelancer: List<Contact> = emptyList(),
)
