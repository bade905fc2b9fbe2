package app.donnees.api

import kotlinx.serialization.Serializable

/** Liste des projets. */
@Serializable
data class ListeProjets(
    val total: Int = 0,
    val projets: List<Projet> = emptyList(),
)
