package app.donnees.api

/** The result of tool step [id]: its [etat] and the [phrase] that tells it. */
data class Resultat(val id: String?, val etat: String?, val phrase: String?) : FluxEvent
