/*
 * Wraps one code string as a ConnexionLinks value, compared by that string.
 */
package app.donnees.api

data class Code(val code: String) : ConnexionLinks
