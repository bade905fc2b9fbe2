package app.donnees.api

import kotlinx.serialization.Serializable

/**
 * Résultat d'une bascule : la tâche [tache], la tâche [suivante] éventuelle et l'indicateur [deja].
 */
@Serializable
data class Bascule(
  val tache: Tache,
  val suivante: Tache? = null,
  val deja: Boolean = false,
)
