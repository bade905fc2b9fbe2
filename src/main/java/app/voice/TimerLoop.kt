/*
 * Runs once-a-second watchdogs for a voice call. While its scope is active, timerLoop writes the
 * elapsed mm:ss into stateFlow once retryDelay holds a start time. It then asks evaluateCall for a
 * verdict and shuts the session down on a fin reason. Otherwise it publishes the warning text and
 * button label, and plays a two-note chime when the screen is off. extendCall re-checks the
 * connection every slack seconds, and watchTranscription retries requestTurn with growing delays
 * before reporting an error.
 */
package app.voice

import android.os.PowerManager
import android.util.Log
import i18n.tr
import i18n.LocalizedText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlin.math.PI
import kotlin.math.min
import kotlin.math.sin

/**
 * Samples per second used to turn a sample index into time, so 3360 samples make a 0.14 s note.
 */
private const val SAMPLE_RATE = 24000
private const val TWO_PI = 2 * PI

internal suspend fun timerLoop(scope: CoroutineScope, session: VoiceSession) {
    if (!scope.isActive) return
    delay(1000L)
    while (true) {
        val v = session
        val start = v.retryDelay
        // retryDelay holds the call's start time in ms, and 0 skips the whole update for that
        // tick.
        if (start != 0L) {
            val now = System.currentTimeMillis()
            // For example, 125 s elapsed is written as 02:05.
            val secs = ((now - start) / 1000).toInt()
            val upd = v.stateFlow
            while (true) {
                val cur = upd.value
                // The compare-and-set retry keeps a concurrent change to the state from being
                // overwritten.
                if (upd.compareAndSet(cur, cur.copy(duree = "%02d:%02d".format(secs / 60, secs % 60)))) break
            }
            // An active turn or any unfinished text counts as activity and resets the silence
            // countdown.
            if (v.currentTurn != null || v.lastTranscript.isNotEmpty() || v.pendingText.isNotEmpty()) v.lastEventTime = now
            val opinion = evaluateCall(now, v.lastStartTime, v.lastEventTime, v.muted, v.outputSink)
            val end = opinion.fin
            if (end != null) v.shutdown(end) else {
                val reason = opinion.avis?.raison
                // locale keeps the previous tick's reason, so the chime plays only on the tick a
                // warning first appears after none, and only when the screen is not interactive.
                if (reason != null && v.locale == null) {
                    val pm = v.context.getSystemService(PowerManager::class.java)
                    if (pm != null && !pm.isInteractive) {
                        Log.i("Velmelio", "appel : préavis $reason, carillon")
                        val p = v.player
                        if (p != null) {
                            // Carillon à deux notes : 3360 échantillons par note, fondu de 360 échantillons
                            val b = ShortArray(8400)
                            listOf(659.25, 880.0).forEachIndexed { index, f ->
                                val offset = index * 5040
                                for (i in 0 until 3360) {
                                    val x = i.toDouble()
                                    // This envelope fades in linearly over the first 360 samples
                                    // and out over the last 360, so i = 180 gives 0.5.
                                    val env = min(1.0, min(x / 360.0, (3360 - i).toDouble() / 360.0))
                                    // The peak is 0.16 of 16-bit full scale, about 5242.
                                    b[offset + i] = (sin(TWO_PI * f * x / SAMPLE_RATE) * env * 0.16 * 32767).toInt().toShort()
                                }
                            }
                            p.queue.put(b)
                            p.queuedFrames += b.size.toLong()
                        }
                    }
                }
                v.locale = reason
                val u = v.stateFlow
                while (true) {
                    val cur = u.value
                    val warning = opinion.avis
                    // With no warning, both the text and the button label are cleared.
                    val next = if (warning == null) {
                        cur.copy(garde = null, gardeBouton = null)
                    } else {
                        val call = warningLabel(warning, tr("L\'appel", "The call"))
                        cur.copy(
                            garde = call,
                            gardeBouton = tr(if (reason == "duree") "Prolonger" else "Je suis là", if (reason == "duree") "Extend" else "I\'m here")
                        )
                    }
                    if (u.compareAndSet(cur, next)) break
                }
            }
        }
        if (!scope.isActive) break
        delay(1000L)
    }
}

internal suspend fun extendCall(scope: CoroutineScope, session: VoiceSession) {
    while (true) {
        if (!scope.isActive) break
        // Waits slack seconds before each verifyConnection(false) and stops once the scope is
        // cancelled.
        delay(session.outputSink.slack * 1000L)
        session.verifyConnection(false)
        if (!scope.isActive) return
    }
}

internal suspend fun watchTranscription(session: VoiceSession) {
    // A muted running session is left alone.
    if (session.running && session.muted) return
    // Relance jusqu'à trois fois, avec un délai croissant
    if (session.running && session.pendingRequests < 3) {
        session.pendingRequests += 1
        // Attempts one to three wait 400, 800 and 1200 ms, and this code never resets
        // pendingRequests.
        delay(session.pendingRequests * 400L)
        // The session may have stopped during the wait.
        if (!session.running) return
        try {
            session.requestTurn()
        } catch (e: Throwable) {
            session.showError(e.message ?: tr("La transcription ne répond pas", "Transcription isn\'t responding"))
        }
        return
    }
    // After three attempts, a running session reports that transcription stopped, and a stopped
    // one gets no message.
    if (session.running) session.showError(tr("La transcription s\'est arrêtée", "Transcription stopped"))
}

/**
 * The call's limits at [now]: it ends after [limits].silence seconds without a word (unless muted)
 * or [limits].max seconds from [start]; within a minute of either a warning says how long is left.
 */
internal fun evaluateCall(now: Long, start: Long, lastEvent: Long, muted: Boolean, limits: SilenceLimits): Verdict {
    // A muted call never reaches the silence limit. For example, a 60 s limit with 50 s since the
    // last event leaves 10.
    val silence = if (muted) Int.MAX_VALUE else limits.silence - ((now - lastEvent) / 1000).toInt()
    val duree = limits.max - ((now - start) / 1000).toInt()
    // Ending beats warning, and duration beats silence. A silence limit of 20 warns from 10 s
    // left, since min(15, 10) is 10.
    return when {
        duree <= 0 -> Verdict("duree", null)
        silence <= 0 -> Verdict("silence", null)
        duree <= 60 -> Verdict(null, Avis("duree", duree))
        silence <= minOf(15, limits.silence / 2) -> Verdict(null, Avis("silence", silence))
        else -> Verdict(null, null)
    }
}

/** The warning's text: "L'appel se termine dans 42 s". */
internal fun warningLabel(avis: Avis, quoi: String): String =
    if (avis.raison == "duree") LocalizedText.pick("$quoi atteint sa durée maximale dans ${avis.dans} s", "$quoi reaches its maximum length in ${avis.dans} s")
    else LocalizedText.pick("$quoi se termine dans ${avis.dans} s sans réponse", "$quoi ends in ${avis.dans} s without an answer")
