/*
 * Holds the assistant screen's immutable state, with each field defaulting to an empty session.
 */
package app.assistant

import app.donnees.api.EtatAssistant as ApiAssistantState

data class AssistantState(val info: ApiAssistantState? = null, val error: String? = null, val currentTour: String? = null, val space: String? = null, val tours: List<TourVue> = emptyList(), val inProgress: Boolean = false, val draft: String = "", val pieces: List<Piece> = emptyList()) {
    /**
     * The text lists every field in declaration order under French labels.
     */
    override fun toString(): String =
        "EtatIA(info=$info, erreur=$error, courante=$currentTour, espace=$space, tours=$tours, enCours=$inProgress, brouillon=$draft, pieces=$pieces)"
}
