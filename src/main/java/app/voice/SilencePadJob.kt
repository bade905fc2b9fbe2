package app.voice

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Apres 1,4 s, si la question est toujours sans reponse, joue le brouillon
// "attente" puis ajoute un silence de la meme duree (+0,15 s).
fun startSilencePad(scope: CoroutineScope, session: VoiceSession, question: QuestionState) =
    scope.launch {
        delay(1_400)
        // Stops if the session ended or a newer question replaced this one during the delay
        // (identity comparison).
        if (!session.running || session.currentTurn !== question) return@launch
        if (question.answered || question.finished) return@launch
        val waiting = session.playFiller("attente")
        // A zero or negative duration means nothing was played, so no silence is added.
        if (waiting > 0.0) {
            // Example: a 2.0 s draft adds 2.15 s of silence.
            session.player?.padSilence(waiting + 0.15)
        }
    }

// Termine le tour de la question dans une coroutine a part.
fun startEndTurn(scope: CoroutineScope, session: VoiceSession, question: QuestionState) {
    scope.launch {
        session.endTurn(question)
    }
}
