/*
 * Bundles one day's lists of Tache, its Journee entries and a set of counters into one immutable
 * value, with estVide telling callers when there is nothing to show.
 */
package app.model

import app.donnees.api.Tache
import si.velmelio.app.donnees.Journee

/**
 * estVide looks at the lists only: the Int counters and attendusDe play no part, so a value with
 * ouvertes = 5 but every list empty still counts as empty.
 */
data class Aujourdhui(
    val decisions: List<Tache>,
    val journees: ArrayList<Journee>,
    val habitudes: List<Tache>,
    val retard: List<Tache>,
    val duJour: List<Tache>,
    val enCours: List<Tache>,
    val enAttente: List<Tache>,
    val attendus: List<Tache>,
    val attendusDe: String?,
    val desAgents: List<Tache>,
    val agentsFaites: Int,
    val agentsLivrables: Int,
    val reste: Int,
    val endormies: Int,
    val faitesAujourdhui: Int,
    val ouvertes: Int,
) {
    /** Vrai quand aucune journée n'a de tâche et que toutes les listes sont vides. */
    val estVide: Boolean
        get() = journees.all { it.taches.isEmpty() } && habitudes.isEmpty() && retard.isEmpty() &&
            duJour.isEmpty() && enCours.isEmpty() && enAttente.isEmpty() && attendus.isEmpty() &&
            decisions.isEmpty() && desAgents.isEmpty()
}
