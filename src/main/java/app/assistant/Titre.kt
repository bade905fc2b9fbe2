/*
 * Wraps a title's text string as an immutable TextBlock data value.
 */
package app.assistant

data class Titre(val texte: String) : TextBlock
