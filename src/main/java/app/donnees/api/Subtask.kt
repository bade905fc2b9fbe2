package app.donnees.api

import kotlinx.serialization.Serializable

/** Id de la sous-tâche. */
/** Titre de la sous-tâche. */
/** Fait ou à faire. */
@Serializable
data class SousTache(
    val id: String? = null,
    val titre: String = "",
    val fait: Boolean = false,
)
