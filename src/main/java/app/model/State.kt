package app.model

/**
 * State with a category, text and detail; its string form uses French labels.
 */
data class State(val category: StateCategory, val text: String, val detail: String) {
    override fun toString(): String =
        "Etat(classe=$category, texte=$text, detail=$detail)"
}

/** The state classes of a site (Utils.statusOf). */
enum class StateCategory { SANS_ADRESSE, INCONNU, LENT, EN_LIGNE, HORS_LIGNE }
