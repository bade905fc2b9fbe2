/*
 * Pairs an icon string with a word string; no behaviour.
 */
package app.model

data class Temps(
    val icone: String,
    val mot: String,
)
