/*
 * Holds a type string, a reste string and a boolean fait flag.
 */
package app.model

data class Raccourci(val type: String, val reste: String, val fait: Boolean)
