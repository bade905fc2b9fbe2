// The voice members of AssistantViewModel (AssistantViewModel.kt), moved aside verbatim until app/voice
// is joined (the voice issue): they call VoiceSession, ServiceAppel and SendFailure, which aren't built
// (the dictation session, VoiceSession2, is back in AssistantViewModel.kt). This file stays out of the build (excluded-sources.txt).
package app.assistant

class AssistantViewModel {
    /** La voix de l'appel en cours, s'il y en a une. */
    private val _appel = MutableStateFlow<VoiceSession?>(null)
    val appel: StateFlow<VoiceSession?> = _appel.asStateFlow()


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

    override fun onCleared() {
        // Ends the call and stops the voice session along with the ViewModel, so neither outlives
        // the screen.
        _appel.value?.end("quitte")
    }
}
