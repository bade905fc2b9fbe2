package app.donnees.api

/** A tool step of a reply: its [nom], the [titre] shown and whether it only reads ([lecture]). */
data class Outil(val id: String?, val nom: String?, val titre: String?, val lecture: Boolean) : FluxEvent
