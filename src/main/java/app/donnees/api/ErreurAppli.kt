/*
 * RechercheResultat variant holding one code string; equality compares that code.
 */
package app.donnees.api

data class ErreurAppli(val code: String) : RechercheResultat
