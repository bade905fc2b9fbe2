/*
 * Carries out one voice-session action per run, chosen by case: 0 stops playback after a 1.2 s
 * delay, 1 toggles mute, 2 starts the call, 4 shuts down the session's scope and executor, and any
 * other value clears the "garde" prompt. Every branch works on state held by the VoiceSession,
 * mostly the running and muted flags, the timestamps and stateFlow. Case 2 is the only branch that
 * launches the timerLoop and extendCall jobs, and it does so only after startListening returns
 * with the session still running.
 */
package app.voice

import android.util.Log
import app.donnees.api.ApiException
import i18n.LocalizedText
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.io.IOException

// Coroutine bodies of the voice session, selected by [case].
class CallTask(private val session: VoiceSession, private val case: Int) {

    suspend fun run() {
        when (case) {
            0 -> {
                // Playback therefore continues for at least 1200 ms after this task starts.
                delay(1200)
                session.stopPlayback()
            }
            1 -> {
                // The flag is flipped first and then read back, so the recorder, the check below
                // and stateFlow all see the new value.
                session.muted = !session.muted
                val muted = session.muted
                session.recorder?.running = muted
                // The toggle counts as an event, so it refreshes lastEventTime.
                session.lastEventTime = System.currentTimeMillis()
                // A new turn is requested only when unmuting a running call whose retryDelay is
                // nonzero and whose speech pipeline is disconnected. Case 2 sets retryDelay to the
                // start time, so a nonzero value means startup got that far.
                if (!session.muted && session.running && session.retryDelay != 0L &&
                    !session.speechPipeline.connected
                ) {
                    try {
                        session.requestTurn()
                    } catch (e: Exception) {
                        // A failed request is shown to the user and not rethrown, so the mute
                        // state below is still published.
                        session.showError(e.message ?: LocalizedText.pick("La transcription ne répond pas", "Transcription isn't responding"))
                    }
                }
                session.stateFlow.update { it.copy(muet = session.muted) }
                // The phase is set again only when the status is already "ecoute". Any other
                // status is left as it is.
                if (session.status == "ecoute") session.setPhase("ecoute")
            }
            2 -> {
                // Starting while already running does nothing.
                if (!session.running) {
                    // The flag is raised before the slow start, so a second case 2 during startup
                    // is ignored.
                    session.running = true
                    session.stateFlow.update { EtatAppel() }
                    // The specific exceptions are caught before the general Exception. Every
                    // handler returns before any timer is launched.
                    try {
                        session.startListening()
                    } catch (e: SecurityException) {
                        session.showError(
                            LocalizedText.pick(
                                "Le micro est refusé : autorisez-le dans les réglages du téléphone.",
                                "Microphone access is denied: allow it in the phone's settings."
                            )
                        )
                        return
                    } catch (e: ApiException) {
                        // The server message is shown with its first letter capitalized, so
                        // "refused" becomes "Refused".
                        session.showError(e.message?.replaceFirstChar { it.uppercase() }
                            ?: LocalizedText.pick("Le serveur refuse l'appel", "The server refused the call"))
                        return
                    } catch (e: IOException) {
                        session.showError(LocalizedText.pick(
                            "Skyhelm ne répond pas : vérifiez la connexion.",
                            "Skyhelm isn't responding: check your connection."))
                        return
                    } catch (e: IllegalStateException) {
                        session.showError(e.message ?: LocalizedText.pick("La transcription ne répond pas", "Transcription isn't responding"))
                        return
                    } catch (e: Exception) {
                        Log.w("Skyhelm", "appel", e)
                        session.showError(LocalizedText.pick("L'appel ne démarre pas.", "The call won't start."))
                        return
                    }
                    // The session can be stopped while startListening runs. In that case no timers
                    // are launched.
                    if (!session.running) return
                    // The three timestamps share one clock reading.
                    session.retryDelay = System.currentTimeMillis()
                    session.lastEventTime = session.retryDelay
                    session.lastStartTime = session.retryDelay
                    // Both jobs run in session.scope, so cancelling that scope, as case 4 does,
                    // stops them.
                    session.watchdogJob = session.scope.launch { timerLoop(this, session) }
                    session.errorJob = session.scope.launch { extendCall(this, session) }
                    session.setPhase("ecoute")
                }
            }
            4 -> {
                delay(50)
                session.scope.cancel()
                session.executor.shutdown()
            }
            else -> {
                // The name stored in session.locale decides the work. Only "duree" restarts
                // lastStartTime and calls verifyConnection(true).
                val phase = session.locale
                session.lastEventTime = System.currentTimeMillis()
                if (phase == "duree") {
                    session.lastStartTime = session.lastEventTime
                    session.verifyConnection(true)
                }
                // The stored name and the garde fields are cleared on every run of this branch,
                // whatever the name was.
                session.locale = null
                session.stateFlow.update { it.copy(garde = null, gardeBouton = null) }
            }
        }
    }
}
