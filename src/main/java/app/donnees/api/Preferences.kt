package app.donnees.api

import kotlinx.serialization.Serializable

/** Préférences propres ([moi]) et de l'équipe ([equipe]). */
@Serializable
data class Preferences(
  val moi: PreferencesMoi = PreferencesMoi(),
  val equipe: ModeleEquipe? = null,
  val enEquipe: Boolean = false,
  val peutReglerEquipe: Boolean = false,
)
