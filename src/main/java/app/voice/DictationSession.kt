/*
 * Runs one voice dictation. start opens a server session, connects a speech-to-text socket,
 * streams microphone audio to it, and launches a limits timer and a heartbeat poll. heard folds
 * socket messages into the committed text (sessionKey) and the current partial (sessionToken).
 * Session coroutines share one thread, and active and ended are @Volatile flags. stop hands the
 * dictated text to ask, and reportError ends with an error status. Both close the server session
 * through stopSession and then call release, which shuts the thread down once the pending
 * coroutines finish.
 */
package app.voice

import android.content.Context
import app.assistant.EtatVoixAppel
import app.donnees.api.ApiClient
import app.donnees.api.createVoice
import app.donnees.api.createVoiceSession
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import i18n.LocalizedText
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.coroutines.launch
import kotlinx.coroutines.cancel

// Session vocale : socket, lecteur et jobs de suivi de la conversation en cours.
class DictationSession(
    context: Context,
    val api: ApiClient,
    val eventSink: (String) -> Unit,
    val ask: suspend (String) -> Unit,
    val callbacks: (EtatVoixAppel) -> Unit,
    val status: (String, String) -> Unit,
    val onForceEnd: (String, SessionState) -> Unit
) {
    /**
     * Released and cleared by stopSession, and any error from its release is swallowed.
     */
    var player: PcmPlayer? = null

    /**
     * Gates reportError and sendWithRetry. It is set once the open call returns, or just before an
     * open failure is reported, and it is cleared by stopSession.
     */
    @Volatile
    var active = false

    /**
     * Makes start run once. It is never reset.
     */
    var started = false

    // Vrai une fois la session arretee.
    @Volatile
    var ended = false

    /**
     * The server session id. It is null until the open call returns and again after stopSession,
     * and while it is null the heartbeat does nothing.
     */
    var conversationId: String? = null

    var startedAt = 0L

    /**
     * Wall-clock milliseconds of the last non-empty transcript. It starts equal to startedAt.
     */
    var lastActivityAt = 0L

    // Vrai si le dernier controle des limites a affiche un avertissement.
    var warningShown = false

    /**
     * Counts consecutive heartbeat exceptions and is reset by any reply.
     */
    var failureCount = 0

    var timerJob: Job? = null

    var pollJob: Job? = null

    /**
     * The single thread behind scope. release shuts it down.
     */
    val executor: ExecutorService = Executors.newSingleThreadExecutor(
        NamedThreadFactory(1)
    )
    /**
     * All session coroutines run on one thread, so they never run at once; SupervisorJob keeps one
     * failing job from cancelling the others.
     */
    val scope = CoroutineScope(SupervisorJob() + executor.asCoroutineDispatcher())

    val socket = VoiceSocketClient(api.httpClient)
    /**
     * The default is replaced by the server's ecoute.frequence before capture starts.
     */
    var sampleRate = 16000
    /**
     * sessionKey holds the committed text. sessionToken holds only the latest partial: each
     * partial replaces it, and each commit clears it.
     */
    var sessionKey = ""
    var sessionToken = ""
    /**
     * Defaults (a 20 s interval and the default limits) apply until the open reply overrides them.
     */
    var sessionState = SessionState()

    companion object {
        // Does nothing without a conversation id or once the session is inactive.
        suspend fun sendWithRetry(session: DictationSession) {
            val conversationId = session.conversationId
            if (conversationId == null || !session.active) return
            try {
                // Unlike stopSession, which passes "fin" or "annule", the heartbeat passes a null
                // reason.
                val outcome = session.api.createVoiceSession(conversationId, null, false)
                // Any reply resets the failure streak, even one reporting an error.
                session.failureCount = 0
                // active is rechecked because the session may have stopped during the dispatch.
                if (!outcome.continuer && session.active) {
                    // If the server gives no reason, "serveur" is used.
                    session.onForceEnd(outcome.raison ?: "serveur", session.sessionState)
                }
                return
            } catch (e: Exception) {
                // Echec ponctuel : seul le troisieme d'affilee est remonte.
            }
            // Only network exceptions count; the third in a row ends the session, e.g. fail, fail,
            // success, fail counts one.
            if (++session.failureCount >= 3 && session.active) session.onForceEnd(
                "reseau",
                session.sessionState
            )
        }
    }

    /** Ouvre la séance (`POST /api/assistant/voix`), puis la garde en vie par ses battements. */
    fun start() {
        if (started) return
        started = true
        scope.launch {
            val ouverture = try {
                api.createVoice("dictee", null)
            } catch (e: Exception) {
                // If stop came while the open call was pending, nothing is reported. Otherwise
                // active is set first, because reportError returns at once while inactive.
                if (ended) return@launch
                active = true
                reportError(e.message ?: "reseau")
                return@launch
            }
            val seance = ouverture.seance
            conversationId = seance?.id
            // The session was stopped during the open call. Because conversationId is now set,
            // stopSession closes the session the server just created.
            if (ended) {
                stopSession("fin")
                return@launch
            }
            sampleRate = ouverture.ecoute.frequence
            seance?.battement?.let { sessionState = sessionState.copy(pollIntervalSeconds = it) }
            // Missing values default to silence 60, max 1800 and battement 15. If battement is
            // null, pollIntervalSeconds stays 20 while the limits hold 15.
            seance?.let { sessionState = sessionState.copy(limites = SilenceLimits(it.silence ?: 60, it.max ?: 1800, it.battement ?: 15)) }
            startedAt = System.currentTimeMillis()
            lastActivityAt = startedAt
            active = true
            callbacks(EtatVoixAppel(conversationId.orEmpty(), "ecoute", null, startedAt))
            // The limits' check, every second (NotePollJob.kt).
            timerJob = startNotePoll(scope, this@DictationSession)
            try {
                // Each socket message is relaunched on the session scope, so heard runs on the
                // session thread.
                socket.connect(ouverture.ecoute.adresse, { message -> scope.launch { heard(message) } }, {})
            } catch (e: Exception) {
                // The limits timer is already running here, and reportError cancels it through
                // stopSession.
                reportError(e.message ?: "reseau")
                return@launch
            }
            // The microphone's chunks (1,600 samples at 16 kHz) go to the socket as they come.
            capture = AudioCapture(sampleRate) { pcm: ShortArray -> socket.sendAudio(pcm, sampleRate, false) }
                .also { it.start() }
            pollJob = startConversationPoll(scope, this@DictationSession)
        }
    }

    var capture: AudioCapture? = null

    /**
     * A message of the speech-to-text socket: a partial replaces the previous partial, a committed
     * transcript is added to the committed text; the listener gets the text heard so far.
     */
    private fun heard(texte: String) {
        // Messages that are not JSON objects are ignored.
        val message = runCatching { ApiClient.json.parseToJsonElement(texte).jsonObject }.getOrNull() ?: return
        val type = message["message_type"]?.jsonPrimitive?.contentOrNull
        val entendu = message["text"]?.jsonPrimitive?.contentOrNull?.trim().orEmpty()
        when (type) {
            "session_started" -> callbacks(EtatVoixAppel(conversationId.orEmpty(), "ecoute", null, startedAt))
            "partial_transcript" -> {
                sessionToken = entendu
                if (entendu.isNotEmpty()) lastActivityAt = System.currentTimeMillis()
                // For example, committed "bonjour" plus partial "à tous" sends "bonjour à tous".
                // Blank parts are dropped, so an empty partial sends just "bonjour".
                eventSink(listOf(sessionKey, sessionToken).filter(String::isNotBlank).joinToString(" "))
            }
            "committed_transcript", "committed_transcript_with_timestamps" -> {
                if (entendu.isNotEmpty()) lastActivityAt = System.currentTimeMillis()
                // The committed text is appended to sessionKey, and the partial it confirms is
                // cleared.
                sessionKey = listOf(sessionKey, entendu).filter(String::isNotBlank).joinToString(" ")
                sessionToken = ""
                eventSink(sessionKey)
            }
            else -> message["error"]?.jsonPrimitive?.contentOrNull?.let {
                // Only these error types end the session. Other errors are ignored.
                if (type in listOf("auth_error", "quota_exceeded", "unaccepted_terms", "invalid_request"))
                    reportError(LocalizedText.pick("La transcription refuse : $it", "Transcription refused: $it"))
            }
        }
    }

    /** Raccroche : la séance est close sur le serveur (`fin`), et ce qui a été dicté part comme question. */
    fun stop() {
        // The text includes the last unconfirmed partial, read before stopSession runs.
        val texte = TextNormalizer.joinNonBlank(sessionKey, sessionToken)
        stopSession("fin")
        status("fin", "")
        // ask is launched on the session scope before release. release waits for the scope's
        // children, so ask completes before the thread shuts down.
        if (texte.isNotBlank()) scope.launch { ask(texte) }
        release()
    }

    /**
     * Can run more than once. After the first call, conversationId is null, so no second close is
     * sent to the server.
     */
    fun stopSession(reason: String) {
        val convid = conversationId
        if (convid != null) {
            // The id is copied first because conversationId is cleared right after; the report
            // runs apart so stopping never waits on the network.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    api.createVoiceSession(convid, reason, false)
                } catch (_: Exception) {
                    // best effort
                }
            }
        }
        conversationId = null
        timerJob?.cancel()
        pollJob?.cancel()
        // Cleared before release so polling loops stop acting on the session.
        active = false
        // Lets a start still waiting on the open call see that the session was stopped.
        ended = true
        try {
            player?.release()
        } catch (_: Throwable) {
        }
        player = null
        // Errors from stopping the capture are ignored.
        runCatching { capture?.stop() }
        capture = null
        socket.disconnect()
    }

    fun reportError(reason: String) {
        // Returns at once when already stopped, so an error is reported only once.
        if (!active) return
        stopSession("annule")
        status("erreur", reason)
        release()
    }

    // Once the session's remaining coroutines finish, cancels the scope and ends its thread.
    fun release() {
        val job = scope.coroutineContext[Job] ?: return
        CoroutineScope(Dispatchers.IO).launch {
            // Waits only for the children that exist at this moment, then cancels the scope and
            // stops the executor.
            job.children.toList().forEach { it.join() }
            scope.cancel()
            executor.shutdown()
        }
    }
}
