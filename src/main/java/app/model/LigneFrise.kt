package app.model

import app.donnees.api.Project

/** Une ligne de la frise : l'espace et ses pistes. */
data class LigneFrise(val espace: Project?, val pistes: List<Any?>)
