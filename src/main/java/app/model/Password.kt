/*
 * A PlanningMarker that carries a password question as plain text.
 */
package app.model

data class Password(val question: String) : PlanningMarker {
    override fun toString(): String = "MotDePasse(question=$question)"
}
