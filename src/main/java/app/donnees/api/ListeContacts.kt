/*
 * A serializable contact list whose total defaults to zero and list to empty.
 */
package app.donnees.api

import kotlinx.serialization.Serializable

@Serializable
data class ListeContacts(
    val total: Int = 0,
    val revision: Long? = null,
    val contacts: List<Contact> = emptyList(),
)
