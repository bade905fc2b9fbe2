package app.agenda3

import app.donnees.api.Source
import app.donnees.api.UserProfile
import app.tasks.ConnectionInfo

/**
 * État de l'écran agenda.
 */
data class Etat(
  val sources: List<Source>?,
  val erreur: ConnectionInfo?,
  val sondes: Map<String, SondeStatus>,
  val moi: UserProfile?,
  val actualisation: Boolean,
)

/** The view model's name for the screen state. */
typealias ProjectUiState = Etat

/** A space's site probe, as `/api/sondes` gives it. */
typealias SondeStatus = app.donnees.api.Sonde
