/*
 * Holds an id and nullable titre and espace as a FluxEvent.
 */
package app.donnees.api

data class NouvelleConversation(
    val id: String,
    val titre: String?,
    val espace: String?,
) : FluxEvent
