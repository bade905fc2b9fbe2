package app.agenda3

import si.velmelio.app.donnees.api.Projet

/**
 * Wraps a project as a task draft.
 */
data class Adresse(val projet: Projet) : TaskDraft {
}
