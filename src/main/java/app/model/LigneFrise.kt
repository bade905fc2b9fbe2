package app.model

import app.donnees.api.Projet

/** Une ligne de la frise : l'espace et ses pistes. */
data class LigneFrise(val espace: Projet?, val pistes: List<Any?>)
