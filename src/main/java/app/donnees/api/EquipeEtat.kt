/*
 * Serializable team state. Lookups search active members first, then former ones, and return the
 * first match on id.
 */
package app.donnees.api

import kotlinx.serialization.Serializable

@Serializable
data class EquipeEtat(
    val moi: String? = null,
    val personnes: List<Personne> = emptyList(),
    val anciens: List<Personne> = emptyList(),
) {
    /** Toute l'équipe (actifs + anciens). */
    fun all(): List<Personne> = personnes + anciens

    fun findPerson(id: String?): Personne? =
        id?.let { all().firstOrNull { p -> p.id == it } }

    /**
     * Falls back to the id itself, or to an empty string when id is null.
     */
    fun labelFor(id: String?): String = findPerson(id)?.nom ?: id.orEmpty()
}
