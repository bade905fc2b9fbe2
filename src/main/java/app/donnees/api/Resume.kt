package app.donnees.api

import kotlinx.serialization.Serializable

/**
 * Vue « tableau de bord » de l’utilisateur : compteurs et compartiments de
 * tâches. Les compartiments valent `emptyList()` par défaut, jamais null ;
 * `jour`, `revision` et `pour` sont nullables (null par défaut).
 */
@Serializable
data class Resume(
    val jour: String? = null,
    val revision: Long? = null,
    val pour: String? = null,
    val compte: Map<String, Int> = emptyMap(),
    val maJournee: List<Tache> = emptyList(),
    val enRetard: List<Tache> = emptyList(),
    val echeanceAujourdhui: List<Tache> = emptyList(),
    val enCours: List<Tache> = emptyList(),
    val enAttente: List<Tache> = emptyList(),
    val aAttribuer: List<Tache> = emptyList(),
    val relances: List<Tache> = emptyList(),
    val projetsEcheanceProche: List<Tache> = emptyList(),
)
