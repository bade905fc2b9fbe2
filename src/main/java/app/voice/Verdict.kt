package app.voice

/** Verdict : fin éventuelle et avis associé. */
data class Verdict(
  val fin: String?,
  val avis: Avis?,
)
