package app.voice

/** Texte reconnu et les données qui l'accompagnent. */
class Utterance(
  val texte: String,
  val segments: List<*>?,
  val score: Double,
  val durationMillis: Long,
)
