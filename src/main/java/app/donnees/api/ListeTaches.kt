package app.donnees.api

import kotlinx.serialization.Serializable

/** Liste de tâches. [tronquee] signale un résultat tronqué. */
@Serializable
data class ListeTaches(
    val total: Int = 0,
    val tronquee: Boolean = false,
    val revision: Long? = null,
    val taches: List<Tache> = emptyList(),
)
