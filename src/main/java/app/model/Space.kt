/*
 * A PlanningMarker that carries one text, printed as Espace.
 */
package app.model

data class Space(val text: String) : PlanningMarker {
    override fun toString(): String = "Espace(texte=$text)"
}
