package app.voice

/** Avis avec sa raison et la valeur [dans]. */
data class Avis(
  val raison: String,
  val dans: Int,
)
