/*
 * A FluxEvent carrying two nullable strings, etat and erreur, with data-class equality.
 */
package app.donnees.api

data class Voix(val etat: String?, val erreur: String?) : FluxEvent
