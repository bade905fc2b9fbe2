// The voice members of AssistantViewModel (AssistantViewModel.kt), moved aside verbatim until app/voice
// is joined (the voice issue): they call VoiceSession, VoiceSession2, ServiceAppel and SendFailure, which
// aren't built. This file stays out of the build (excluded-sources.txt).
package app.assistant

class AssistantViewModel {
    /** La voix de l'appel en cours, s'il y en a une. */
    private val _appel = MutableStateFlow<VoiceSession?>(null)
    val appel: StateFlow<VoiceSession?> = _appel.asStateFlow()

    /** L'état de la session vocale, tant qu'elle tient. */
    private val _connexion = MutableStateFlow<EtatVoixAppel?>(null)
    val connexion: StateFlow<EtatVoixAppel?> = _connexion.asStateFlow()
    private var callSession: VoiceSession2? = null

    /** Envoie une question venue de la voix et attend la fin de la réponse. */
    suspend fun sendAndWait(question: String, onEvent: ((TourView) -> TourView)? = null): SendFailure =
        SendFailure(sendQuestion(question, fromVoice = true, onEvent = onEvent).refus)

    /** Démarre l'appel vocal et son service de premier plan, s'il n'y en a pas déjà un. */
    fun startCall(contexte: Context) {
        // A single call at a time; nothing happens when voice is off for the account or info has
        // not loaded yet.
        if (_appel.value == null) {
            val info = _state.value.info
            if (info != null && info.voiceEnabled()) {
                val appContext = contexte.applicationContext
                val session = VoiceSession(
                    appContext, api.http,
                    { question, onEvent -> sendAndWait(question, onEvent) },
                    { refresh() },
                    { topic -> startTaskWatch(topic) },
                    { clearMessages(this@AssistantViewModel) },
                    { _appel.value = null },
                    { startCallSession(contexte) },
                )
                _appel.value = session
                // The service start is wrapped so a refused foreground service start does not stop
                // the session, which starts anyway.
                runCatching {
                    val serviceContext = contexte.applicationContext
                    ServiceAppel.session = session
                    serviceContext.startForegroundService(Intent(serviceContext, ServiceAppel::class.java))
                }
                session.start()
            }
        }
    }

    /** Démarre la session vocale, s'il n'y en a pas déjà une. */
    fun startCallSession(contexte: Context) {
        if (callSession == null) {
            val info = _state.value.info
            if (info != null && info.voiceEnabled()) {
                val currentTimeMillis = System.currentTimeMillis()
                // The connecting state is shown before the session starts, so the screen reacts
                // immediately.
                _connexion.value = EtatVoixAppel("", "connexion", null, currentTimeMillis)
                val appContext = contexte.applicationContext
                val session = VoiceSession2(
                    appContext, api.http,
                    { _connexion.value = null },
                    { question -> sendQuestion(question, fromVoice = false, fromVocal = true) },
                    { etat -> _connexion.value = etat },
                    { callSession = null },
                    { _connexion.value = null },
                )
                callSession = session
                session.start()
            }
        }
    }

    override fun onCleared() {
        // Ends the call and stops the voice session along with the ViewModel, so neither outlives
        // the screen.
        _appel.value?.end("quitte")
        callSession?.stop()
    }
}
