package app.voice

import i18n.tr
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

// Verification chaque seconde des limites de duree de la session.
fun startNotePoll(scope: CoroutineScope, session: DictationSession): Job =
    scope.launch {
        while (isActive) {
            delay(1_000)
            // Zero startedAt means the session has no start time yet, so no limits are checked.
            if (session.active && session.startedAt != 0L) {
                val check = evaluateCall(
                    System.currentTimeMillis(),
                    session.startedAt,
                    session.lastActivityAt,
                    false,
                    session.sessionState.limites
                )
                val endReason = check.fin
                // An end reason takes precedence over any warning.
                if (endReason != null) {
                    session.onForceEnd(endReason, session.sessionState)
                } else {
                    val warning = check.avis
                    // Statut reaffiche tant qu'un avertissement est actif, puis une
                    // derniere fois quand il disparait.
                    if (warning != null || session.warningShown) {
                        session.status("ecoute", warning?.let { warningLabel(it, tr("Le vocal", "The voice note")) }.orEmpty())
                    }
                    // Remembered so the status is redrawn once more after the warning clears.
                    session.warningShown = check.avis != null
                }
            }
        }
    }

// Interroge le serveur sur la conversation a l'intervalle de la session.
fun startConversationPoll(scope: CoroutineScope, session: DictationSession): Job =
    scope.launch {
        while (isActive) {
            // The interval is read again each loop, so changes to pollIntervalSeconds apply from
            // the next wait.
            delay(session.sessionState.pollIntervalSeconds * 1000L)
            DictationSession.sendWithRetry(session)
        }
    }
