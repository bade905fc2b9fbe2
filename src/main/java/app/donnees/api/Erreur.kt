package app.donnees.api

/**
 * The code may be null; the message is always present.
 */
data class Erreur(val code: String?, val message: String) : FluxEvent
