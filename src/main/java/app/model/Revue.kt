/*
 * Groups a review's project and task lists together with the integer faites7.
 */
package app.model

import app.donnees.api.Projet
import app.donnees.api.Tache

data class Revue(
    val sansSuite: ArrayList<Projet>,
    val enRetard: List<Tache>,
    val aAttribuer: List<Tache>?,
    val enAttente: List<Tache>,
    val immobiles: List<Tache>,
    val aClasser: List<Tache>,
    val faites7: Int,
)
