/*
 * Holds eight suspend-lambda bodies in one SuspendLambda class, and caseIndex picks which one
 * runs. The bodies cover per-frame audio for VoiceSession and DictationSession, VoiceSession
 * shutdown, dictation server messages, a call track entering "parole", putting a launched job into
 * an atomic slot, and two guarded callbacks. create copies owner, argument and caseIndex onto a
 * new completion, and invoke runs that copy's invokeSuspend at once. None of the bodies suspends.
 * owner and argument are untyped and cast in each case, so each instance must be built with the
 * types its case expects.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.voice

import androidx.lifecycle.j0_2
import app.donnees.api.Abonnement
import app.model.DateFormatSettings
import i18n.LocalizedText
import i8.c0_2
import i8.y_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.math.sqrt
import q0.f_2
import q7.n_2
import t7.u_2
import t7.v0_2
import t7.w_2
import u0.a4
import u0.b4_2
import w6.d0_2
import w6.m_2
import y0.f1_2
import y0.x0_2
import z1.a_2
import java.util.regex.Pattern

internal class VoiceSessionCoroutine(
    var owner: Any?,
    private val argument: Any?,
    completion: Continuation<Any?>?,
    private val caseIndex: Int,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    /**
     * Case 5 starts with no owner, and create later sets it from the value passed to invoke.
     */
    constructor(argument: f_2, completion: Continuation<Any?>?) : this(null, argument, completion, 5)

    /**
     * A mismatched construction fails here with ClassCastException. Only case 5 reads value, and
     * every other case ignores it. Any caseIndex outside 0 to 6 is rebuilt as case 7.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val c = completion as Continuation<Any?>?
        return when (caseIndex) {
            0 -> VoiceSessionCoroutine(owner as VoiceSession, argument as ShortArray, c, 0)
            1 -> VoiceSessionCoroutine(owner as VoiceSession, argument as String, c, 1)
            2 -> VoiceSessionCoroutine(owner as DictationSession, argument as y_2, c, 2)
            3 -> VoiceSessionCoroutine(owner as DictationSession, argument as ShortArray, c, 3)
            4 -> VoiceSessionCoroutine(owner as a_2, argument as x0_2<CallState>, c, 4)
            5 -> VoiceSessionCoroutine(argument as f_2, c).also { it.owner = value }
            6 -> VoiceSessionCoroutine(owner as Abonnement?, argument as Function0<Unit>, c, 6)
            else -> VoiceSessionCoroutine(owner as a4, argument as Function1<Any?, Unit>, c, 7)
        }
    }

    /**
     * For case 5 the Boolean from invokeSuspend is returned. Every other case discards its result
     * and returns Unit.
     */
    override fun invoke(value: Any?, completion: Any?): Any? {
        val c = completion as Continuation<*>
        when (caseIndex) {
            5 -> return (create(value as u_2, c) as VoiceSessionCoroutine)
                .invokeSuspend(Result.success(Unit))
            else -> {
                (create(value, c) as VoiceSessionCoroutine)
                    .invokeSuspend(Result.success(Unit))
                return Unit
            }
        }
    }

    override fun invokeSuspend(value: Result<Any?>): Any? {
        when (caseIndex) {
            0 -> {
                val voiceSession = owner as VoiceSession
                val shorts = argument as ShortArray
                // While muted or while the pipeline is inactive, the frame is dropped and
                // silenceCount does not change.
                if (!voiceSession.muted && voiceSession.speechPipeline.active) {
                    // RMS level of the frame, scaled down from the 16-bit sample range
                    val l = shorts.size
                    // An empty frame leaves rms at 0.0, and that counts as a quiet frame below.
                    var rms = 0.0
                    if (l != 0) {
                        for (i in 0 until l) rms += shorts[i].toDouble() * shorts[i]
                        rms = sqrt(rms / l) / 32768.0
                    }
                    // Four samples of 1000 give a sum of 4,000,000 and a mean of 1,000,000. The
                    // square root is 1000, and 1000/32768 is about 0.0305, which is at or above
                    // 0.012, so the count resets to 0.
                    voiceSession.silenceCount =
                        if (rms < 0.012) (voiceSession.silenceCount + 1) else 0
                    // True when the transcript is non-empty, partialChanged is false, the text
                    // ends in sentence punctuation, and the text with trailing whitespace and
                    // punctuation removed fails the language's filler-set a check. The English set
                    // is used when DateFormatSettings.enabled is true.
                    val peutEtreDull =
                        voiceSession.lastTranscript.length > 0 && !voiceSession.partialChanged &&
                                Pattern.compile("[.!?…]$").matcher(voiceSession.lastTranscript).find() &&
                                !(if (DateFormatSettings.enabled) TextNormalizer.englishFillers else TextNormalizer.frenchFillers).a(
                                    Pattern.compile("[\\s.!?…]+$")
                                        .matcher(voiceSession.lastTranscript).replaceAll("")
                                )
                    // The frame count must have reached at least maxRetries quiet frames in a row.
                    val peutEtreSilence =
                        voiceSession.silenceCount >= voiceSession.maxRetries
                    val declencherFute = peutEtreDull && peutEtreSilence
                    // While partialChanged stays true, peutEtreDull is false, so later frames
                    // cannot fire the trigger again.
                    if (declencherFute) voiceSession.partialChanged = true
                    // Falls back to pendingText when there is no transcript yet. Unlike the check
                    // above, this pattern allows whitespace after the final punctuation.
                    val texteVivant = voiceSession.lastTranscript.ifEmpty { voiceSession.pendingText }
                    val satureFeedback = Pattern.compile("[.!?…]\\s*$").matcher(texteVivant)
                    val peutEtreSatureAsr = if (satureFeedback.find()) {
                        !(if (DateFormatSettings.enabled) TextNormalizer.englishFillers else TextNormalizer.frenchFillers).a(
                            Pattern.compile("[\\s.!?…]+$")
                                .matcher(texteVivant).replaceAll("")
                        )
                    } else false
                    val voiceCache = voiceSession.voiceCache
                    // A missing "ecoute" entry or an empty collection skips filler handling
                    // completely.
                    if ((voiceCache["ecoute"] as Collection<*>?).isNullOrEmpty() == false) {
                        val cooldown = voiceSession.cooldown
                        val p_silenceRetries = voiceSession.silenceCount
                        val peutEtreBusy = voiceSession.isBusy()
                        // Dropping below initialRetries quiet frames re-arms the cooldown.
                        if (p_silenceRetries < cooldown.initialRetries) cooldown.exhausted = false
                        else {
                            val ft = cooldown.firstAttempt
                            // A filler is tried only when the cooldown is armed, the quiet count
                            // is within maxRetries, the text is not a finished sentence, the
                            // session is not busy, and firstAttempt is set.
                            if (!cooldown.exhausted && p_silenceRetries <= cooldown.maxRetries && !peutEtreSatureAsr && !peutEtreBusy && ft != null) {
                                val now = (cooldown.timeSource.invoke() as Number).toLong()
                                val la = cooldown.lastAttempt
                                // With timeoutMs 3000 and firstAttempt 1000, now must be at least
                                // 4000. If lastAttempt is set, the time since it must also reach
                                // maxDelayMs.
                                if (now - ft >= cooldown.timeoutMs && (la == null || now - la >= cooldown.maxDelayMs)) {
                                    // exhausted is set whether or not the filler plays, so only
                                    // one decision is made until the quiet count drops below
                                    // initialRetries again.
                                    cooldown.exhausted = true
                                    if ((cooldown.fallbackSource.invoke() as Number).toDouble() < cooldown.backoffFactor)
                                        voiceSession.playFiller("ecoute")
                                }
                            }
                        }
                    }
                    // In this branch every frame reaches the pipeline, and declencherFute says
                    // whether this frame met both trigger conditions.
                    voiceSession.speechPipeline.process(
                        shorts,
                        voiceSession.sampleRate,
                        declencherFute
                    )
                }
            }

            1 -> {
                (owner as VoiceSession).shutdown(argument as String)
            }

            2 -> {
                val dictationSession = owner as DictationSession
                val message = argument as y_2
                val onText = dictationSession.eventListener
                // Each field is read with a safe cast, so a missing or differently typed field
                // becomes null, and missing text becomes an empty string.
                val jsonObject = message.get("message_type") as? c0_2
                val messageType = jsonObject?.a()
                val texte = (message.get("text") as? c0_2)?.a()
                val resolved = texte?.let { n_2.u1(it).toString() } ?: ""
                when (messageType) {
                    "session_started" -> {
                        dictationSession.errorCallback.invoke("ecoute", null)
                        return Unit
                    }

                    "partial_transcript" -> {
                        // Each partial replaces the last one. The listener sees it after the
                        // committed sessionKey. rangeEnd is updated only for non-empty text.
                        dictationSession.sessionToken = resolved
                        if (resolved.length > 0) dictationSession.rangeEnd = System.currentTimeMillis()
                        onText.invoke(
                            TextNormalizer.joinNonBlank(
                                dictationSession.sessionKey,
                                dictationSession.sessionToken
                            )
                        )
                        return Unit
                    }

                    "committed_transcript", "committed_transcript_with_timestamps" -> {
                        // Committed text is added to sessionKey for good and the partial is
                        // cleared, so the listener gets only the committed text. audioSource.U
                        // runs only if it is set.
                        if (resolved.length > 0) dictationSession.rangeEnd = System.currentTimeMillis()
                        dictationSession.sessionKey =
                            TextNormalizer.joinNonBlank(dictationSession.sessionKey, resolved)
                        val context = dictationSession.sessionKey
                        dictationSession.sessionToken = ""
                        onText.invoke(TextNormalizer.joinNonBlank(context, ""))
                        dictationSession.audioSource?.U(Unit)
                        return Unit
                    }
                }
                // Reached for any other message type, including null. An error is reported only
                // when an error field is present and the m_2.M check over the four codes and
                // messageType passes.
                val jsonObject2 = message.get("error") as? c0_2
                val reason = jsonObject2?.a()
                if (reason != null &&
                    m_2.M(
                        d0_2.B(
                            arrayOf(
                                "auth_error",
                                "quota_exceeded",
                                "unaccepted_terms",
                                "invalid_request"
                            )
                        ), messageType
                    )
                ) {
                    dictationSession.reportError(
                        LocalizedText.pick(
                            "La transcription refuse : $reason", "Transcription refused: $reason"
                        )
                    )
                }
            }

            3 -> {
                val dictationSession = owner as DictationSession
                val shorts = argument as ShortArray
                // Frames are dropped while the socket is inactive.
                if (dictationSession.socket.active) {
                    val sentToServer = dictationSession.connecting
                    dictationSession.socket.process(shorts, dictationSession.sampleRate, sentToServer)
                    // When connecting was true for this frame, the connection is marked running,
                    // if one exists, after the frame is processed.
                    if (sentToServer) {
                        val connection = dictationSession.connection
                        connection?.running = true
                    }
                }
            }

            4 -> {
                val track = argument as x0_2<CallState>
                // The value is read on each run, and only the "parole" state calls a(26) on the
                // owner.
                if (track.value.state == "parole") (owner as a_2).a(26)
            }

            5 -> {
                val coroutineScopeRef = owner as u_2
                val launcher = argument as f_2
                var installed: Boolean
                // Takes the previous job out first and hands it to the new launch, which leaves
                // the slot empty for the compare-and-set below.
                val oldThread = launcher.b.getAndSet(null) as v0_2?
                val atomicThread = launcher.b
                val newThread = w_2.s(
                    coroutineScopeRef, null, j0_2(oldThread, launcher, null, 22),
                    3
                )
                // Retry only while the slot is still empty; give up once another job holds it
                while (true) {
                    // The Boolean result becomes the value that invoke returns for case 5.
                    if (atomicThread.compareAndSet(null, newThread)) {
                        installed = true
                        break
                    } else if (atomicThread.get() != null) {
                        installed = false
                        break
                    }
                }
                return installed
            }

            6 -> {

                // The callback runs only when no Abonnement was supplied as owner.
                if (owner == null)
                    (argument as Function0<Unit>).invoke()
            }

            else -> {
                val state = owner as a4
                val function1 = argument as Function1<Any?, Unit>
                // function1 receives state.a() only while the value is not Settled.
                if ((state.a.e as f1_2<*>).value != b4_2.Settled) {
                    function1.invoke(state.a())
                }
            }
        }
        // Every case except 5 ends here, including dictation messages with no matching type.
        return Unit
    }
}
