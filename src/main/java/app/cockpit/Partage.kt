/*
 * Holds a title, a text and a link together as one value.
 */
package app.cockpit

data class Partage(val titre: String, val texte: String, val lien: String)
