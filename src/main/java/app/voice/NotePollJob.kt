package app.voice

import app.i18n.message
import app.timing.checkSessionTimers
import app.timing.timerMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

// Verification chaque seconde des limites de duree de la session.
fun startNotePoll(scope: CoroutineScope, session: VoiceSession2) {
    scope.launch {
        while (isActive) {
            delay(1_000)
            // Zero startedAt means the session has no start time yet, so no limits are checked.
            if (session.active && session.startedAt != 0L) {
                val check = checkSessionTimers(
                    System.currentTimeMillis(),
                    session.startedAt,
                    session.lastActivityAt,
                    false,
                    session.sessionState
                )
                val endReason = check.endReason
                // An end reason takes precedence over any warning.
                if (endReason != null) {
                    session.onForceEnd(endReason, session.sessionState)
                } else {
                    val warning = check.warning
                    // Statut reaffiche tant qu'un avertissement est actif, puis une
                    // derniere fois quand il disparait.
                    if (warning != null || session.warningShown) {
                        session.status("ecoute", timerMessage(warning, message("Le vocal", "The voice note")))
                    }
                    // Remembered so the status is redrawn once more after the warning clears.
                    session.warningShown = check.warning != null
                }
            }
        }
    }
}

// Interroge le serveur sur la conversation a l'intervalle de la session.
fun startConversationPoll(scope: CoroutineScope, session: VoiceSession2) {
    scope.launch {
        while (isActive) {
            // The interval is read again each loop, so changes to pollIntervalSeconds apply from
            // the next wait.
            delay(session.sessionState.pollIntervalSeconds * 1000L)
            VoiceSession2.sendWithRetry(session)
        }
    }
}
