package app.model

import app.donnees.api.Tache

/** Un bloc de tâche sur la frise : ses bornes, sa position verticale, sa hauteur et sa colonne parmi les colonnes. */
data class Bloc(
    val tache: Tache,
    val debut: Int,
    val fin: Int,
    val top: Float,
    val hauteur: Float,
    val colonne: Int,
    val colonnes: Int,
)
