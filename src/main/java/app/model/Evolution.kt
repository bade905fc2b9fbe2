/*
 * Holds a share value with its display text and style class.
 */
package app.model

data class Evolution(val share: Double, val text: String, val styleClass: String) {
    override fun toString(): String =
        "Evolution(part=$share, texte=$text, classe=$styleClass)"
}
