/*
 * Bundles the taches, journee and occupes lists into one immutable value.
 */
package app.model

data class Jour(
    val taches: List<app.donnees.api.Tache>,
    val journee: List<si.velmelio.app.donnees.Journee>,
    val occupes: List<app.donnees.api.Occupe>,
)
