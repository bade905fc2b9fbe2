package app.model

/**
 * State with a category, text and detail; its string form uses French labels.
 */
internal data class State(val category: StateCategory, val text: String, val detail: String) {
    override fun toString(): String =
        "Etat(classe=$category, texte=$text, detail=$detail)"
}
