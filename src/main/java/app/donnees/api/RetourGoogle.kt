package app.donnees.api

/** Résultat du retour Google (redirection reconnue par `AGENDA_REGEX`). */
internal data class RetourGoogle(val lie: Boolean, val raison: String?) {
    companion object {
        /** Capture le fragment d'une redirection `velmelio://agenda…#…`. */
        val AGENDA_REGEX = Regex("^cockpilot://agenda/?(?:\\?[^#]*)?#(.*)$")
    }
}
