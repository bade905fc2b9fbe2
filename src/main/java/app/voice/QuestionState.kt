package app.voice

import kotlinx.coroutines.Job

/** État mutable d'une question posée à l'utilisateur. */
class QuestionState(
  val question: String,
) {
  /**
   * Both flags start false.
   */
  var answered: Boolean = false
  var finished: Boolean = false

  // Tâches en cours liées à la question.
  var prompt: Job? = null
  /**
   * Separate from prompt, so each job can be cancelled on its own.
   */
  var fallbackPrompt: Job? = null

  var repeated: Boolean = false
  var timeoutSeconds: Double = 0.0
  var answer: String = ""

  val history = ArrayList<EtapeAppel>()

  val pendingReplies = ArrayList<String>()
}
