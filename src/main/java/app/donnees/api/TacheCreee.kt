package app.donnees.api

import kotlinx.serialization.Serializable

/** Une tâche créée depuis une saisie, avec les avertissements du serveur (doublon probable…). */
@Serializable
data class TacheCreee(
    val tache: Tache,
    val avertissements: List<Avertissement> = emptyList(),
)
