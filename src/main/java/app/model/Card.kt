package app.model

import app.donnees.api.Projet
import app.donnees.api.Tache

/** One project card: the project, its tracking, next task, children and line. */
data class Card(
    val source: Projet,
    val tracking: Tracking,
    val nextTask: Tache?,
    val children: List<Any>,
    val line: SpaceLine,
) {
    /**
     * Labels are French and every field is printed, including the full children list, so the text
     * can be long.
     */
    override fun toString(): String =
        "Carte(p=$source, suivi=$tracking, prochaine=$nextTask, enfants=$children, ligne=$line)"
}

/** Figures of a project: task ids, tasks, open tasks, late and done counts, pages, milestone and budget. */
data class Figures(
    val taskIds: Set<String>,
    val tasks: List<Tache>,
    val openTasks: List<Tache>,
    val lateCount: Int,
    val doneLast7: Int,
    val pages: List<Page>,
    val milestone: MilestoneRef?,
    val budget: Totals?,
) {
    /**
     * Prints every task and page in full, not just counts, so the output grows with the project.
     */
    override fun toString(): String =
        "Chiffres(ids=$taskIds, taches=$tasks, ouvertes=$openTasks, retard=$lateCount, faites7=$doneLast7" +
            ", pages=$pages, jalon=$milestone, budget=$budget)"
}
