package app.ui.screens2

/** Textes du tableau de bord. */
class DashboardStrings(
    val maJournee: String,
    val journeeDe: (String) -> String,
    val uneDecision: String,
    val decisions: String,
    val habitudes: String,
    val onAttendVous: String,
    val onAttendDe: (Int) -> String,
    val pourVosAgents: String,
    val enRetard: String,
    val duJour: String,
    val enCours: String,
    val enAttente: String,
    val voirFlotte: String,
    val pageTitle: String?,
    val pageSubtitle: String?,
    val pageHeader: String?,
    val videTitre: String,
    val videTexte: String,
    val videBouton: String,
)
