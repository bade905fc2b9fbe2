/*
 * Bundles a keyed, titled list of contacts with a boolean retard flag.
 */
package app.model

data class Groupe(val cle: String, val titre: String, val contacts: List<app.donnees.api.Contact>, val retard: Boolean)
