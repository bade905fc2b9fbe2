package app.agenda3

import app.donnees.api.Projet

/**
 * Wraps a project as a task draft.
 */
data class Adresse(val projet: Projet) : TaskDraft {
}

/** What can be turned into a task (its only form here: [Adresse]). */
interface TaskDraft
