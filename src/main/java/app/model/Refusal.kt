/*
 * A PlanningMarker that carries a refusal text, printed as Refus.
 */
package app.model

data class Refusal(val text: String) : PlanningMarker {
    override fun toString(): String = "Refus(texte=$text)"
}
