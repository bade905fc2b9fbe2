package app.voice

/** Texte reconnu et les données qui l'accompagnent. */
class Utterance(
  val texte: String,
  val segments: List<String>,
  val score: Double,
  val durationMillis: Long,
)
