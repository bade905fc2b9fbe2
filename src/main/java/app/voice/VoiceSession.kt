/*
 * Runs a spoken conversation with the assistant. Microphone chunks are measured for loudness and
 * streamed to a speech-to-text socket. Its partial and committed transcripts are filtered: echoes
 * of the assistant's own audio, acknowledgements, "continue", "repeat" and "wait" requests are
 * handled apart, and everything else is gathered in pendingText. A silence timer turns that text
 * into a QuestionState sent through ask; the streamed text is published to stateFlow and the PCM
 * chunks go to the player. Speaking over a reply stops the turn and keeps its audio as an
 * Utterance, so it can be resumed or replayed. shutdown cancels every job, closes the socket and
 * audio, and restores the saved audio settings.
 */
package app.voice

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioDeviceInfo
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.util.Base64
import app.assistant.TourVue
import app.donnees.api.ApiClient
import app.donnees.api.createVoice
import app.donnees.api.createVoiceSession
import app.model.DateFormatSettings
import i18n.LocalizedText.pick as localized
import java.io.ByteArrayOutputStream
import java.util.LinkedHashMap
import java.util.concurrent.Executors
import java.util.regex.Pattern
import kotlin.math.sqrt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/**
 * The voice call: the microphone goes to the speech-to-text socket, each finished sentence is asked
 * through [ask] (the assistant's send path) and the reply's audio is played; heartbeats keep the
 * séance alive and the silence and length limits end it.
 */
class VoiceSession(
    internal val context: Context,
    private val api: ApiClient,
    private val ask: suspend (String, ((TourVue) -> TourVue)?, (String) -> Unit) -> SendFailure,
    private val onRefresh: () -> Unit,
    private val onTopic: (String) -> Unit,
    private val onClear: () -> Unit,
    private val eventSink: (String, SilenceLimits) -> Unit,
    private val onDictation: () -> Unit,
) {
    /**
     * One thread backs the scope, so coroutines launched here never run in parallel with each
     * other. They can still interleave at every suspension point, such as delay or join, which is
     * why timers re-check state after waking.
     */
    internal val executor = Executors.newSingleThreadExecutor(NamedThreadFactory(0))
    /**
     * SupervisorJob keeps one failing child, such as a turn's request or a timer, from cancelling
     * the scope and every other job.
     */
    internal val scope = CoroutineScope(SupervisorJob() + executor.asCoroutineDispatcher())

    /**
     * Every write goes through a compareAndSet loop (setPhase, publishState, shutdown). Each
     * writer copies only its own fields onto the latest snapshot and retries if another write
     * slipped in between.
     */
    internal val stateFlow = MutableStateFlow(EtatAppel())
    val stateWriter: StateFlow<EtatAppel> = stateFlow.asStateFlow()
    internal val speechPipeline = VoiceSocketClient(api.httpClient)

    @Volatile
    var running = false
    /**
     * Holds the raw phase. The published etat can differ, because setPhase shows STATUS_MUTED in
     * place of listening while muted.
     */
    internal var status = STATUS_REQUEST
    var muted = false
    private var token: String? = null
    /**
     * Replaced by the server's ecoute.frequence before the recorder is built; it is also passed
     * with each chunk sent to the socket.
     */
    internal var sampleRate = 16000
    /**
     * calmeThreshold counts consecutive quiet microphone chunks: reaching it lets onAudio commit a
     * finished sentence and stops silenceTimeout from extending its wait. calmeCap is at least
     * twice calmeDelay; for example, suite 1500 gives a cap of 3000 ms, while suite 900 keeps
     * 2600.
     */
    private var calmeThreshold = CALME_PAR_DEFAUT
    private var calmeDelay = CALME_MS_PAR_DEFAUT
    private var calmeCap = CALME_MS_MAX

    /** The audio mode, speakerphone and focus found before the call, put back at its end. */
    private class AudioState(val manager: AudioManager) {
        /**
         * Placeholders until openAudio reads the manager's real mode and speakerphone state.
         */
        var mode = AudioManager.MODE_NORMAL
        var speaker = false
        var focus: AudioFocusRequest? = null
    }
    private val audioState = AudioState(context.getSystemService(Context.AUDIO_SERVICE) as AudioManager)

    /**
     * firstAttempt marks when the current spoken sentence began and is cleared when a question is
     * asked; lastAttempt marks when a filler clip was queued.
     */
    internal val cooldown = RetryPolicy()

    internal var recorder: AudioCapture? = null
    internal var player: PcmPlayer? = null
    private var fillerPlayer: PcmPlayer? = null

    /**
     * Remembers the clip index last played for each filler key, so playFiller never picks the same
     * clip twice in a row when a key has two or more.
     */
    private val recentIndexes = LinkedHashMap<String, Int>()

    /**
     * Filler clips by key, as short samples. playFiller divides a clip's length by 24,000 to
     * report its duration in seconds.
     */
    var voiceCache: Map<String, List<ShortArray>> = emptyMap()
    /**
     * Séance limits (silence, max, battement), handed to eventSink when the call ends.
     */
    internal var outputSink = SilenceLimits()

    /**
     * The question being answered, or a draft being replayed; null when idle. stopTurn sets
     * finished, so a non-null finished turn also counts as idle.
     */
    internal var currentTurn: QuestionState? = null
    /**
     * Committed transcripts not yet asked, joined in order. silenceTimeout empties it when it
     * builds the next question.
     */
    internal var pendingText = ""
    /**
     * The question stopTurn put back at the front of pendingText after a short preamble; a later
     * "wait" strips it off again.
     */
    private var pendingSuffix = ""
    /**
     * The latest partial transcript, cleared by every committed one. While it is non-empty, the
     * user is mid-sentence and silenceTimeout does not ask.
     */
    internal var lastTranscript = ""
    /**
     * lastDraft is the last reply played to its end, used by "repeat". pendingDraft is the reply
     * cut off by the user, used by "continue" within 60 s.
     */
    private var lastDraft: Utterance? = null
    private var pendingDraft: Utterance? = null
    private var lastText = ""
    private var lastQuestion = ""
    private var errorMessage = ""
    /**
     * Time of the last accepted speech. fallbackTurn compares it with the value it captured to
     * tell whether anything new was said.
     */
    internal var lastEventTime = 0L
    /** When the call started ([retryDelay], 0 before) and when the length limit was last reset. */
    internal var retryDelay = 0L
    internal var lastStartTime = 0L
    /** The limit warning shown ("silence", "duree"), if any. */
    internal var locale: String? = null
    /** Reconnections of the speech-to-text socket in a row. */
    internal var pendingRequests = 0
    /**
     * When the assistant's audio last stopped. It opens a 1.5 s window for echo detection and a 4
     * s window for "wait".
     */
    private var lastSpokeAt = 0L
    /**
     * Set when silenceTimeout extended its wait, so the next pass reschedules the end of turn once
     * before asking.
     */
    private var differedReady = false
    var silenceCount = 0
    /**
     * Extra wait built up in 200 ms steps, bounded by calmeCap.
     */
    private var silenceMs = 0L
    /**
     * True when the sentence looked unfinished or a turn was just interrupted; only then may
     * silenceTimeout extend the wait.
     */
    private var wantListening = false

    private var silenceTimer: Job? = null
    private var partialJob: Job? = null
    private var fillerJob: Job? = null
    var watchdogJob: Job? = null
    var errorJob: Job? = null

    var attemptStart = 0L
    /**
     * Consecutive failed heartbeats; a success resets it and three failures end the call with
     * "reseau".
     */
    private var attemptFailures = 0
    var reconnectAttempts = 0

    /**
     * Fetches the voice settings for the current token (null when no séance yet) and adopts the
     * sample rate, silence settings and séance limits. It then connects the socket. It opens no
     * audio itself; pendingRequests is reset only after connect returns.
     */
    suspend fun requestTurn() {
        val request = api.createVoice("appel", token)
        val audio = request.ecoute
        sampleRate = audio.frequence

        val calme = audio.calme
        // Only a positive calme replaces the defaults. For example, calme 3 with no suite gives a
        // delay of 900 ms and a cap of 2600 ms.
        if (calme != null && calme > 0) {
            calmeThreshold = calme
            val delayMs = audio.suite?.toLong() ?: CALME_MS_PAR_DEFAUT
            calmeDelay = delayMs
            calmeCap = maxOf(CALME_MS_MAX, delayMs * 2)
        }

        val s = request.seance
        if (s != null) {
            token = s.id
            outputSink = limitsOf(s)
        }

        speechPipeline.connect(
            audio.adresse,
            MessageDispatcher(this, 0),
            { scope.launch { watchTranscription(this@VoiceSession) } },
        )
        pendingRequests = 0
    }

    /**
     * Committed and partial transcripts go to their handlers. session_started only moves the
     * connecting phase to listening, so it cannot override a later phase.
     */
    fun onTranscript(obj: JsonObject) {
        when ((obj["message_type"] as? JsonPrimitive)?.contentOrNull) {
            "committed_transcript", "committed_transcript_with_timestamps" -> { onFinalTurn(obj); return }
            "partial_transcript" -> { onPartialTurn(obj); return }
            "session_started" -> { if (status == STATUS_REQUEST) setPhase(STATUS_LISTENING); return }
        }
        val error = (obj["error"] as? JsonPrimitive)?.contentOrNull
        if (error != null) {
            val type = (obj["message_type"] as? JsonPrimitive)?.contentOrNull
            // Only these four message types are shown to the user as an error; any other error
            // message is ignored.
            val critical = type in listOf("auth_error", "quota_exceeded", "unaccepted_terms", "invalid_request")
            if (critical) {
                showError(localized(
                    "La transcription refuse : $error",
                    "Transcription refused: $error",
                ))
            }
        }
    }

    /**
     * Ignores empty partials and echoes of the assistant, then ducks any reply that is playing. It
     * cancels the end-of-turn timer, because the user is still speaking, and interrupts a running
     * turn once the speech has two real words.
     */
    private fun onPartialTurn(obj: JsonObject) {
        val text = extractText(obj)
        if (text.isEmpty() || isRepetition(text)) return

        lastEventTime = System.currentTimeMillis()

        // Acknowledgements that would interrupt the assistant are dropped
        val ignored =
            (AffirmationClassifier.isAffirmation(text) || (AffirmationClassifier.isContinuation(text) && isBusy())) &&
                (isBusy() || RetryPolicy.isRecent(cooldown))
        // An acknowledgement is dropped while busy or within the cooldown, and a continuation word
        // only while busy. So "ok" said over a reply lets the reply go on.
        if (ignored) return

        // A new text re-arms onAudio's commit, which sets partialDifferent after sending one
        // commit so each text is committed at most once.
        if (text != lastTranscript) {
            partialDifferent = false
        }
        lastTranscript = text

        if (text.isBlank()) {
            cooldown.firstAttempt = null
        } else if (cooldown.firstAttempt == null) {
            // Stamped once per sentence from cooldown.timeoutMs; it stays set until a question is
            // asked.
            cooldown.firstAttempt = cooldown.timeoutMs.invoke() as Long
        }

        val busy = isBusy()
        // The reply is ducked to 30% and a CallTask is started as fillerJob. stopPlayback later
        // cancels it and restores full volume.
        if (busy) {
            runCatching { player?.track?.setVolume(0.3f.coerceIn(0f, 1f)) }
            fillerJob?.cancel()
            fillerJob = scope.launch { CallTask(this@VoiceSession, 0).run() }
        }

        silenceTimer?.cancel()
        silenceTimer = null

        val active = currentTurn
        // Two or more words that are not an acknowledgement stop a running turn; a single word
        // only ducks it.
        if (active != null && !active.finished) {
            val wordCount = TextNormalizer.tokenize(text).size
            if (wordCount >= 2 && !AffirmationClassifier.isAffirmation(text)) {
                stopTurn()
            }
        }

        publishState()
    }

    internal var partialDifferent = false

    /**
     * Checks run in order: empty or echo, acknowledgement, "continue", "repeat", "wait", and
     * finally appending to pendingText. An earlier match returns, so, for example, a wait word
     * said over a reply is never appended as a question.
     */
    private fun onFinalTurn(obj: JsonObject) {
        val final = extractText(obj)
        lastTranscript = ""
        partialDifferent = false

        if (final.isEmpty() || isRepetition(final)) {
            publishState()
            return
        }

        val ignored =
            (AffirmationClassifier.isAffirmation(final) || (AffirmationClassifier.isContinuation(final) && isBusy())) &&
                (isBusy() || RetryPolicy.isRecent(cooldown))
        if (ignored) {
            // Also undoes the ducking that the same words caused as a partial.
            stopPlayback()
            publishState()
            return
        }

        lastEventTime = System.currentTimeMillis()

        val active = currentTurn
        val isIdle = active == null || active.finished

        val draft = pendingDraft
        // durationMillis holds the time the draft was cut off, so "continue" only works within 60
        // s of that. Playback resumes 0.6 s before the cut; a reply stopped at 12.4 s resumes at
        // 11.8 s.
        if (isIdle && AffirmationClassifier.isContinuation(final) && draft != null &&
            (System.currentTimeMillis() - draft.durationMillis) < 60_000L
        ) {
            pendingDraft = null
            pendingText = ""
            playDraft(draft, maxOf(0.0, draft.score - 0.6))
            publishState()
            return
        }

        val prevDraft = lastDraft
        if (isIdle) {
            val repeatWords = AffirmationClassifier.repeatWords
            val tokens = AffirmationClassifier.tokenize(final)
            // "Repeat" needs at most six tokens, at least one of them a repeat word and none
            // outside repeat words and request phrases. It replays the last full reply from its
            // start.
            if (tokens.isNotEmpty() && tokens.size <= 6) {
                if (tokens.any { it in repeatWords }) {
                    val onlyRepeat = tokens.all { it in repeatWords || it in AffirmationClassifier.requestPhrases }
                    if (onlyRepeat && prevDraft != null) {
                        pendingText = ""
                        playDraft(prevDraft, 0.0)
                        publishState()
                        return
                    }
                } else {
                    val endQuestion = Pattern.compile("[?\u00bf]\\s*$")
                    // A question of at most two tokens, all apology words and ending in ? or ¿,
                    // replays the last full reply the same way.
                    if (endQuestion.matcher(final.trim()).find() && tokens.size <= 2) {
                        if (tokens.all { it in AffirmationClassifier.apologyWords }) {
                            if (prevDraft != null) {
                                pendingText = ""
                                playDraft(prevDraft, 0.0)
                                publishState()
                                return
                            }
                        }
                    }
                }
            }
        }

        val waitWords = AffirmationClassifier.waitWords
        val hasQuestionMark = Pattern.compile("[?\u00bf]").matcher(final).find()
        if (!hasQuestionMark) {
            val tokens = AffirmationClassifier.tokenize(final)
            // "Wait" needs at most four tokens and no question mark, with a wait word and only
            // wait or filler words otherwise. Nothing is asked: a running turn is stopped, and a
            // fallback filler is scheduled if the assistant was busy or spoke in the last 4 s.
            if (tokens.isNotEmpty() && tokens.size <= 4) {
                if (tokens.any { it in waitWords }) {
                    if (tokens.all { it in waitWords || it in AffirmationClassifier.fillerWords }) {
                        val draftAge = lastSpokeAt
                        val wasBusy = active != null
                        if (wasBusy) stopTurn()

                        // Removes the preamble's question that stopTurn re-queued, so "wait" does
                        // not leave it to be asked.
                        if (pendingSuffix.isNotEmpty() && pendingText.startsWith(pendingSuffix)) {
                            pendingText = pendingText.removePrefix(pendingSuffix).trim()
                        }
                        pendingSuffix = ""

                        val now = System.currentTimeMillis()
                        val recentlySpoke = (now - draftAge) < 4_000L
                        val allDraftRecent = (now - lastSpokeAt) < 4_000L
                        if (wasBusy || recentlySpoke || allDraftRecent) {
                            partialJob?.cancel()
                            // Captured so fallbackTurn can tell whether new speech arrived during
                            // its wait.
                            val eventId = lastEventTime
                            partialJob = scope.launch { fallbackTurn(eventId) }
                        }
                        publishState()
                        return
                    }
                }
            }
        }

        pendingText = TextNormalizer.joinNonBlank(pendingText, final)
        publishState()
        scheduleEndOfTurn()
    }

    /**
     * Picks how long to wait before asking. Two words spoken over a running turn wait 1400 ms. A
     * sentence ending in . ! ? or … with no filler match in its trimmed text asks at once.
     * Anything else waits calmeDelay, 900 ms by default.
     */
    private fun scheduleEndOfTurn() {
        silenceTimer?.cancel()

        val trimmed = pendingText.replace(Regex("[\\s.!?…]+$"), "")
        val endsWithPunctuation = Regex("[.!?…]\\s*$").containsMatchIn(pendingText)
        var isComplete = false
        if (endsWithPunctuation) {
            // The English filler set is used when DateFormatSettings.enabled is true, otherwise
            // the French one.
            val fillersSet = if (DateFormatSettings.enabled) TextNormalizer.englishFillers else TextNormalizer.frenchFillers
            isComplete = !fillersSet.containsMatchIn(trimmed)
        }

        val active = currentTurn
        val activeBusy = active != null && !active.finished
        val shortFragment = activeBusy && TextNormalizer.tokenize(pendingText).size <= 2

        if (activeBusy) stopTurn()

        // An interruption or an unfinished sentence lets silenceTimeout extend the wait while the
        // user keeps making sound.
        wantListening = if (activeBusy) true else !isComplete

        val delay = when {
            shortFragment -> 1_400L
            isComplete -> 0L
            else -> calmeDelay
        }

        silenceTimer = scope.launch { silenceTimeout(delay) }
    }

    /**
     * Does the same configuration as requestTurn, but opens the audio before connecting.
     * SecurityException passes through unchanged; any other failure is rethrown with a localized
     * message.
     */
    suspend fun startListening() {
        val request = api.createVoice("appel", token)
        val audio = request.ecoute

        val toUse = request.seance
        if (toUse != null) {
            token = toUse.id
            outputSink = limitsOf(toUse)
        }

        val calme = audio.calme
        if (calme != null && calme > 0) {
            calmeThreshold = calme
            val delayMs = audio.suite?.toLong() ?: CALME_MS_PAR_DEFAUT
            calmeDelay = delayMs
            calmeCap = maxOf(CALME_MS_MAX, delayMs * 2)
        }

        sampleRate = audio.frequence

        try { openAudio() }
        catch (e: SecurityException) { throw e }
        catch (e: Exception) {
            throw IllegalStateException(
                localized(
                    "Le micro ne s'ouvre pas (${e.message}).",
                    "The microphone won't open (${e.message}).",
                ),
            )
        }

        speechPipeline.connect(
            audio.adresse,
            MessageDispatcher(this, 1),
            { scope.launch { watchTranscription(this@VoiceSession) } },
        )
    }

    /**
     * Extends the wait in 200 ms steps while sound keeps coming (silenceCount below threshold) and
     * the sentence was open. With a cap of 2600 ms that is at most 13 steps, after which
     * forceFinalise asks at once. If quiet comes first, the end of turn is rescheduled once; the
     * next pass asks.
     */
    private suspend fun silenceTimeout(millis: Long) {
        delay(millis)
        silenceTimer = null
        // The user is mid-sentence, so nothing is asked; their next committed transcript schedules
        // a new timer.
        if (lastTranscript.isNotEmpty()) return

        if (wantListening && !muted && silenceCount < calmeThreshold) {
            val waited = silenceMs
            if (waited < calmeCap) {
                silenceMs = waited + 200
                differedReady = true
                silenceTimer = scope.launch { silenceTimeout(200L) }
                return
            }
        }

        val forceFinalise = silenceMs >= calmeCap
        silenceMs = 0L

        if (differedReady && !forceFinalise) {
            differedReady = false
            scheduleEndOfTurn()
            return
        }

        differedReady = false

        val active = currentTurn
        // The old turn is stopped and its request waited for, so it has ended before currentTurn
        // is replaced.
        if (active != null) {
            stopTurn()
            active.prompt?.join()
        }

        val text = pendingText.trim()
        // With no text, or after shutdown, nothing is asked.
        if (text.isEmpty() || !running) return

        pendingText = ""
        cooldown.firstAttempt = null
        pendingDraft = null

        val turn = QuestionState(text)
        currentTurn = turn
        errorMessage = ""
        lastQuestion = text
        setPhase(STATUS_REFLEXION)
        publishState()

        partialJob?.cancel()
        // stopTurn and endTurn cancel this fallback job once a reply stops or ends.
        turn.fallbackPrompt = startSilencePad(scope, this, turn)
        turn.prompt = scope.launch { askTurn(text, turn) }
    }

    private fun extractText(obj: JsonObject): String {
        val raw = (obj["text"] as? JsonPrimitive)?.contentOrNull ?: return ""
        return raw.trim()
    }

    // Detects the assistant's own speech coming back through the microphone
    private fun isRepetition(candidate: String): Boolean {
        // Compares against the current answer, or the last finished one. Echo is judged only while
        // audio is queued or within 1.5 s after it stopped; for example, 3 of 5 words found in the
        // answer (0.6) is an echo. Speech with no tokens in that window also counts as echo.
        val answer = currentTurn?.answer ?: lastText
        if (answer.isEmpty()) return false

        val isSpeaking = (player?.pendingSeconds() ?: 0.0) > 0.0
        val recentSilence = System.currentTimeMillis() - lastSpokeAt < 1_500L
        if (!isSpeaking && !recentSilence) return false

        val tokens = TextNormalizer.tokenize(candidate)
        if (tokens.isEmpty()) return true

        val terms = TextNormalizer.tokenize(answer).toSet()
        val overlap = tokens.count { it in terms }
        return overlap.toDouble() / tokens.size >= 0.6
    }

    /**
     * Busy means a turn is not yet stopped, or the player still has audio queued.
     */
    internal fun isBusy(): Boolean {
        val turn = currentTurn
        val notFinished = turn != null && !turn.finished
        val speaking = (player?.pendingSeconds() ?: 0.0) > 0.0
        return notFinished || speaking
    }

    /**
     * Ends a turn and records where its audio stopped. The score is the start offset (set by
     * playDraft, for replays) plus the frames played, divided by 24,000. For example, a replay
     * resumed at 10 s that played 3 s gets a score of 13.
     */
    private fun stopTurn() {
        val turn = currentTurn ?: return
        if (turn.finished) return

        turn.finished = true
        turn.fallbackPrompt?.cancel()

        val base = turn.timeoutSeconds
        val p = player
        val elapsed = if (p != null) {
            // playbackHeadPosition is a signed int; masking reads it as unsigned. It is then
            // capped to the frames actually queued.
            val totalPlayed = p.track.playbackHeadPosition.toLong() and 0xFFFFFFFFL
            val position = minOf(totalPlayed - p.headOffset, p.queuedFrames).coerceAtLeast(0L)
            position.toDouble() / 24_000
        } else 0.0

        val score = base + elapsed

        player?.flush()
        stopPlayback()

        // A replay cut again only records its new position; the question handling below applies to
        // asked turns.
        if (turn.repeated) {
            pendingDraft = Utterance(
                texte = turn.answer,
                segments = turn.pendingReplies.toList(),
                score = score,
                durationMillis = System.currentTimeMillis(),
            )
            lastSpokeAt = System.currentTimeMillis()
            setPhase(STATUS_LISTENING)
            return
        }

        // A reply with no tool steps and under 60 characters counts as a preamble. Its question is
        // put back before the new words, so they are asked together, and no draft is kept.
        val isPreamble = turn.history.isEmpty() && turn.answer.length < 60
        val newDraft = if (isPreamble || turn.pendingReplies.isEmpty()) null else Utterance(
            texte = turn.answer,
            segments = turn.pendingReplies.toList(),
            score = score,
            durationMillis = System.currentTimeMillis(),
        )

        pendingDraft = newDraft

        if (isPreamble) {
            pendingText = TextNormalizer.joinNonBlank(turn.question, pendingText)
        }

        pendingSuffix = if (isPreamble) turn.question else ""

        // The reply still streaming is dropped (its stream closes with the turn's request).
        turn.prompt?.cancel()

        lastSpokeAt = System.currentTimeMillis()
        setPhase(STATUS_LISTENING)
    }

    /**
     * Decodes the draft's segments into one byte array at two bytes per frame and skips
     * elapsedSeconds; 11.8 s skips 566,400 bytes. It stops if 4,800 bytes (0.1 s) or less remain.
     * The rest is re-encoded in 48,000-byte (1 s) pieces, and endTurn waits for it to drain.
     */
    private fun playDraft(draft: Utterance, elapsedSeconds: Double) {
        val p = player ?: return
        val segments = draft.segments
        if (segments.isEmpty()) return

        partialJob?.cancel()

        val baos = ByteArrayOutputStream()
        segments.forEach { segment ->
            runCatching { baos.write(Base64.decode(segment, Base64.DEFAULT)) }
        }
        val pcm = baos.toByteArray()

        var offset = minOf(pcm.size, (elapsedSeconds * 24_000).toInt() * 2)
        val remaining = pcm.size - offset
        if (remaining <= 4_800) return

        val turn = QuestionState("")
        turn.answer = draft.texte
        turn.answered = true
        turn.repeated = true
        // Stored so stopTurn can add the replay's start offset to the frames played.
        turn.timeoutSeconds = offset / 2 / 24_000.0
        turn.pendingReplies.addAll(segments)
        currentTurn = turn

        p.flush()

        while (offset < pcm.size) {
            val chunkEnd = minOf(pcm.size, offset + 48_000)
            val segment = Base64.encodeToString(pcm.copyOfRange(offset, chunkEnd), Base64.NO_WRAP)
            p.write(segment)
            offset = chunkEnd
        }

        setPhase(STATUS_SPEAK)
        publishState()

        turn.prompt = scope.launch { endTurn(turn) }
    }

    /**
     * Picks a clip at random, stepping to the next index if it equals the last one. For example,
     * with three clips, last index 1 and a random value of 0.4, index 1 becomes 2. Returns the
     * clip's length in seconds, or 0 when there is no clip or no filler player.
     */
    fun playFiller(index: String): Double {
        val fillers = voiceCache[index] ?: emptyList()
        val count = fillers.size
        val previousIndex = recentIndexes[index] ?: -1
        val rand = RandomValueSupplier.instance
        val selected = if (count <= 0) -1 else if (count == 1) 0 else {
            var tentative = (rand.invoke() * count).toInt().coerceIn(0, count - 1)
            if (tentative == previousIndex) tentative = (tentative + 1) % count
            tentative
        }

        val p = fillerPlayer
        if (p == null || selected < 0) return 0.0

        recentIndexes[index] = selected
        val chunk = fillers[selected]
        if (chunk.isNotEmpty()) {
            p.queue.put(chunk)
            p.queuedFrames += chunk.size.toLong()
        }

        cooldown.lastAttempt = cooldown.timeoutMs.invoke() as Long

        return fillers[selected].size / 24_000.0
    }

    /**
     * Does not flush the player; it only ends the ducking task and brings the volume back to full.
     */
    internal fun stopPlayback() {
        fillerJob?.cancel()
        fillerJob = null
        val p = player
        if (p != null) {
            runCatching { p.track.setVolume(1.0f.coerceIn(0f, 1f)) }
        }
    }

    /**
     * The current mode and speakerphone state are read before anything changes, so shutdown can
     * restore them. Focus is taken for voice communication. On Android 12 and later, a headset
     * picks the first communication device that is not built in, otherwise the built-in speaker;
     * earlier versions turn the speakerphone on only without a headset.
     */
    private fun openAudio() {
        val saved = audioState
        val manager = saved.manager
        saved.mode = manager.mode
        saved.speaker = manager.isSpeakerphoneOn

        val focusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
            .setAudioAttributes(AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build())
            .build()

        manager.requestAudioFocus(focusRequest)
        saved.focus = focusRequest

        manager.mode = AudioManager.MODE_IN_COMMUNICATION

        val outputDevices = manager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
        val hasCasque = outputDevices.any {
            listOf(
                AudioDeviceInfo.TYPE_WIRED_HEADSET,
                AudioDeviceInfo.TYPE_WIRED_HEADPHONES,
                AudioDeviceInfo.TYPE_BLUETOOTH_SCO,
                AudioDeviceInfo.TYPE_BLE_HEADSET,
                AudioDeviceInfo.TYPE_USB_HEADSET,
            ).contains(it.type)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val available = manager.availableCommunicationDevices
            val preferredCasque = if (hasCasque) {
                available.firstOrNull {
                    it.type != AudioDeviceInfo.TYPE_BUILTIN_SPEAKER && it.type != AudioDeviceInfo.TYPE_BUILTIN_EARPIECE
                }
            } else {
                available.firstOrNull { it.type == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER }
            }
            if (preferredCasque != null) {
                manager.setCommunicationDevice(preferredCasque)
            }
        } else if (!hasCasque) {
            manager.isSpeakerphoneOn = true
        }

        player = PcmPlayer()
        fillerPlayer = PcmPlayer()

        val recorder = AudioCapture(sampleRate, MessageDispatcher(this, 2))
        recorder.start()
        this.recorder = recorder
    }

    /**
     * status always keeps the raw phase; only the published value shows muted.
     */
    internal fun setPhase(newStatus: String) {
        status = newStatus
        val effective = if (muted && newStatus == STATUS_LISTENING) STATUS_MUTED else newStatus
        while (true) {
            val snapshot = stateFlow.value
            if (stateFlow.compareAndSet(snapshot, snapshot.copy(etat = effective, muet = muted, actif = running))) break
        }
    }

    internal fun showError(message: String) {
        errorMessage = message
        setPhase(STATUS_ERROR)
        publishState()
    }

    /**
     * Strips bold, code and heading marks and turns links into their text. A reply over 320
     * characters keeps its last 320, drops the cut first word and gains a leading ellipsis. The
     * "you" line shows the partial, else pending text, else the question. Read-only steps already
     * done are hidden.
     */
    private fun publishState() {
        val activeTurn = currentTurn
        val rawComment = if (activeTurn != null) {
            val answer = activeTurn.answer
            val stripped = Pattern.compile("(\\*\\*|__|`|#+\\s)").matcher(answer).replaceAll("")
            Pattern.compile("\\[([^\\]]*)\\]\\([^)]*\\)").matcher(stripped).replaceAll("$1")
        } else ""

        val trimmedComment = if (rawComment.length > 320) {
            val cut = rawComment.substring(rawComment.length - minOf(320, rawComment.length))
            "…" + Pattern.compile("^\\S*\\s").matcher(cut).replaceFirst("")
        } else rawComment

        do {
            val snapshot = stateFlow.value
            val currentAddr = if (lastTranscript.isNotEmpty()) lastTranscript
                else if (pendingText.isNotEmpty()) pendingText
                else activeTurn?.question ?: lastQuestion
            val steps = activeTurn?.history?.filter { !(it.lecture && it.etat == "fait") } ?: emptyList()
            val updated = snapshot.copy(
                vous = currentAddr,
                vousProvisoire = lastTranscript.isNotEmpty(),
                lui = trimmedComment,
                avis = errorMessage,
                etapes = steps,
            )
        } while (!stateFlow.compareAndSet(snapshot, updated))
    }

    /**
     * Polls every 120 ms until the audio drains, the turn is stopped or the call ends. It returns
     * if a newer turn replaced this one. A reply heard to its end becomes lastDraft for "repeat".
     * After an error, the phase is not reset, so the error stays shown.
     */
    suspend fun endTurn(turn: QuestionState) {
        turn.fallbackPrompt?.cancel()
        while (running && (player?.pendingSeconds() ?: 0.0) > 0.0 && !turn.finished) {
            delay(120)
        }
        if (currentTurn !== turn) return

        stopPlayback()

        if (turn.pendingReplies.isNotEmpty() && !turn.finished) {
            lastDraft = Utterance(
                texte = turn.answer,
                segments = turn.pendingReplies.toList(),
                score = 0.0,
                durationMillis = 0L,
            )
        }

        lastText = turn.answer
        lastSpokeAt = System.currentTimeMillis()
        currentTurn = null

        if (running && status != STATUS_ERROR) {
            setPhase(STATUS_LISTENING)
        }
        publishState()
    }

    /** The heartbeat (`POST /api/assistant/voix/vie`); [prolonger] asks for more time. */
    suspend fun verifyConnection(prolonger: Boolean) {
        val t = token ?: return
        if (!running) return

        try {
            val result = api.createVoiceSession(t, null, prolonger)
            attemptFailures = 0
            // The server can end the call; its raison, or "serveur", becomes the reason.
            if (!result.continuer && running) shutdown(result.raison ?: "serveur")
            return
        } catch (e: Exception) {
            // counted below as a failed attempt
        }

        attemptFailures++
        if (attemptFailures >= 3 && running) {
            shutdown("reseau")
        }
    }

    /**
     * Runs once, because running is checked and cleared. The end notice goes out on its own IO
     * scope, not this session's. Clearing running first makes endTurn's wait loop and the timers
     * stop. Each release is wrapped in runCatching, so one failure does not block the rest,
     * including the audio restore.
     */
    fun shutdown(reason: String) {
        if (!running) return
        token?.let { t -> CoroutineScope(Dispatchers.IO).launch { runCatching { api.createVoiceSession(t, reason, false) } } }

        running = false

        silenceTimer?.cancel()
        partialJob?.cancel()
        fillerJob?.cancel()
        watchdogJob?.cancel()
        errorJob?.cancel()
        currentTurn?.prompt?.cancel()

        speechPipeline.disconnect()

        runCatching { player?.flush() }
        runCatching { recorder?.stop() }
        runCatching { player?.release() }
        runCatching { fillerPlayer?.release() }
        fillerPlayer = null

        runCatching {
            val saved = audioState
            val manager = saved.manager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                runCatching { manager.clearCommunicationDevice() }
            } else {
                manager.setSpeakerphoneOn(saved.speaker)
            }
            manager.mode = saved.mode

            val request = saved.focus
            if (request != null) {
                manager.abandonAudioFocusRequest(request)
            }
            saved.focus = null
        }

        recorder = null
        player = null

        while (true) {
            val snapshot = stateFlow.value
            if (stateFlow.compareAndSet(snapshot, snapshot.copy(garde = null, gardeBouton = null, actif = false))) break
        }

        val sink = outputSink
        eventSink(reason, sink)

        scope.launch { CallTask(this@VoiceSession, 4).run() }
    }

    /** Starts the call: the séance, the microphone and the socket, then the limits' watchdog and the heartbeat. */
    fun start() {
        scope.launch { CallTask(this@VoiceSession, 2).run() }
    }

    /** Hangs up ([reason] goes to the server as the séance's end). */
    fun end(reason: String) {
        scope.launch { shutdown(reason) }
    }

    fun toggleMute() {
        scope.launch { CallTask(this@VoiceSession, 1).run() }
    }

    /** The limit warning's button: "Prolonger" extends the call, "Je suis là" counts as activity. */
    fun hold() {
        scope.launch { CallTask(this@VoiceSession, 5).run() }
    }

    /** One chunk of the microphone: counted as silence or speech, then sent to the socket. */
    internal fun onAudio(shorts: ShortArray) {
        if (muted || !speechPipeline.connected) return
        // RMS is scaled to 0–1 by dividing by 32768. Samples of ±300 give about 0.0092, which is
        // under 0.012 and so a quiet chunk. While muted or disconnected, a chunk is dropped and
        // silenceCount stays as it was.
        var rms = 0.0
        if (shorts.isNotEmpty()) {
            for (s in shorts) rms += s.toDouble() * s
            rms = sqrt(rms / shorts.size) / 32768.0
        }
        silenceCount = if (rms < 0.012) silenceCount + 1 else 0
        // A sentence that looks finished, followed by enough quiet chunks, is committed at once.
        val fillers = if (DateFormatSettings.enabled) TextNormalizer.englishFillers else TextNormalizer.frenchFillers
        val commit = lastTranscript.isNotEmpty() && !partialDifferent && Regex("[.!?…]$").containsMatchIn(lastTranscript) &&
            !fillers.containsMatchIn(lastTranscript.replace(Regex("[\\s.!?…]+$"), "")) && silenceCount >= calmeThreshold
        // One commit per partial text; onPartialTurn clears the flag when the text changes.
        if (commit) partialDifferent = true
        speechPipeline.sendAudio(shorts, sampleRate, commit)
    }

    /** Asks [text] through the assistant's send path; the reply's text shows and its audio plays as it comes. */
    private suspend fun askTurn(text: String, turn: QuestionState) {
        // The text callback rebuilds the answer from text blocks and the steps from tool blocks. A
        // step is done when a result block shares its id, and its phrase comes from the last such
        // block. Audio chunks are kept for replay and played only until the turn is stopped.
        val issue = ask(text, { bulle ->
            turn.answer = bulle.blocs.filter { it.type == "texte" }.joinToString("") { it.texte.orEmpty() }
            turn.history.clear()
            bulle.blocs.filter { it.type == "outil" }.forEach { b ->
                val fait = bulle.blocs.any { it.type == "resultat" && it.id == b.id }
                turn.history += EtapeAppel(b.id, b.titre ?: b.nom, b.lecture == true, if (fait) "fait" else "encours",
                    bulle.blocs.lastOrNull { it.type == "resultat" && it.id == b.id }?.phrase)
            }
            publishState()
            bulle
        }) { pcm ->
            if (!turn.finished) {
                turn.answered = true
                turn.pendingReplies += pcm
                player?.write(pcm)
                if (status != STATUS_SPEAK) setPhase(STATUS_SPEAK)
            }
        }
        // A refusal is shown only if this turn is still current, not after the user moved on.
        if (issue.refus != null && currentTurn === turn) showError(issue.refus)
        endTurn(turn)
    }

    /** After "attendez…" and a pause with nothing new said, the assistant says it is still listening. */
    private suspend fun fallbackTurn(eventId: Long) {
        // Plays the waiting filler only if the call is on, nothing new was said and no turn
        // started.
        delay(calmeCap)
        if (running && lastEventTime == eventId && currentTurn == null) playFiller("attente")
    }

    /**
     * Defaults when the server leaves a limit out: 60 silence, 1800 max, 15 battement.
     */
    private fun limitsOf(s: app.donnees.api.SeanceVoix) = SilenceLimits(s.silence ?: 60, s.max ?: 1800, s.battement ?: 15)

    companion object {
        // These strings are the values published as etat.
        const val STATUS_LISTENING = "ecoute"
        const val STATUS_MUTED = "muet"
        const val STATUS_SPEAK = "parole"
        const val STATUS_REFLEXION = "reflexion"
        const val STATUS_ERROR = "erreur"
        const val STATUS_REQUEST = "connexion"
        const val CALME_PAR_DEFAUT = 2
        const val CALME_MS_PAR_DEFAUT = 900L
        const val CALME_MS_MAX = 2_600L
    }
}
