package app.assistant

import app.donnees.api.AssistantState as ApiAssistantState

data class AssistantState(val info: ApiAssistantState?, val error: String?, val currentTour: String?, val space: String?, val tours: List<TourIa>, val inProgress: Boolean, val draft: String, val pieces: List<PieceIa>) {
    /**
     * The fields are printed under their French labels in declaration order, so a log reads as
     * EtatIA(...).
     */
    override fun toString(): String =
        "EtatIA(info=$info, erreur=$error, courante=$currentTour, espace=$space, tours=$tours, enCours=$inProgress, brouillon=$draft, pieces=$pieces)"
}
