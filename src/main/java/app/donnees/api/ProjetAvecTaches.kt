package app.donnees.api

/**
 * Un projet avec ses tâches.
 */
@kotlinx.serialization.Serializable
data class ProjetAvecTaches(
    val id: String,
    val nom: String = "",
    val taches: List<Tache> = emptyList(),
)
