package app.model

/** Un espace à choisir : id, nom, couleur facultative et nombre d'éléments ouverts. */
data class WorkspaceChoice(val id: String, val name: String, val color: String?, val openCount: Int) {
    /**
     * Labels are French, with openCount printed as ouvertes.
     */
    override fun toString(): String = "EspaceAChoisir(id=$id, nom=$name, couleur=$color, ouvertes=$openCount)"
}
