package app.voice

/** Une étape de l'appel. */
data class EtapeAppel(
  val id: String?,
  val titre: String?,
  val lecture: Boolean,
  val etat: String,
  val phrase: String?,
)
