package app.assistant

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.cockpit.AppContainer
import i18n.LocalizedText
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonPrimitive
import langue.Langue
import app.donnees.api.ApiException
import serveur.AssistantCompleted
import serveur.Block
import app.donnees.api.Conversation
import serveur.Image
import serveur.InfoResponse
import app.donnees.api.OptionsMessage
import serveur.ToolPermissionError
import serveur.streamSpeech
import si.velmelio.app.donnees.voix.ServiceAppel
import voice.SendFailure
import app.voice.VoiceSession
import app.voice.VoiceSession2

/** ViewModel de l'écran Assistant. */
class AssistantViewModel(private val container: AppContainer) : ViewModel() {
    private val api = container.api

    private val _state = MutableStateFlow(AssistantState())
    val state: StateFlow<AssistantState> = _state.asStateFlow()
    private val _errors = MutableSharedFlow<String>(extraBufferCapacity = 4)
    /** Messages d'erreur transitoires (ex. image encore en cours d'envoi) → bandeau. */
    val errors: SharedFlow<String> = _errors
    val notices = MutableSharedFlow<String>(extraBufferCapacity = 4)

    init {
        refresh()
    }

    /** Incrémentée à chaque remise à zéro de la conversation. */
    var requestCount = 0
        private set
    private var messageCounter = 0L

    /** La voix de l'appel en cours, s'il y en a une. */
    private val _appel = MutableStateFlow<VoiceSession?>(null)
    val appel: StateFlow<VoiceSession?> = _appel.asStateFlow()

    /** L'état de la session vocale, tant qu'elle tient. */
    private val _connexion = MutableStateFlow<EtatVoixAppel?>(null)
    val connexion: StateFlow<EtatVoixAppel?> = _connexion.asStateFlow()
    private var callSession: VoiceSession2? = null
    /** Dernier sujet dont le suivi a été lancé. */
    private var currentTopic: String? = null

    /** Remet une bulle d'attente de réponse en fin de liste (la dernière réponse, ou une nouvelle). */
    private fun prepareReply() {
        _state.update { etat ->
            val derniere = etat.tours.lastOrNull()
            // Reuses the last assistant bubble when there is one, so a watch started afterwards
            // never stacks two waiting bubbles.
            val apercu = if (derniere != null && !derniere.isPerson) derniere.copy(inProgress = true)
            else TourView(key = ++messageCounter, isPerson = false, inProgress = false)
            val base = if (derniere != null && !derniere.isPerson) etat.tours.dropLast(1) else etat.tours
            etat.copy(tours = base + apercu, inProgress = true)
        }
    }

    /** Recharge les informations du compte. */
    fun refresh() {
        viewModelScope.launch {
            runCatching { api.info() }.onSuccess { info ->
                _state.update { it.copy(info = info) }
                switchToEnglishOnce(this@AssistantViewModel, info)
            }
        }
    }

    /** Envoie une question à l'assistant et suit sa réponse en flux. */
    suspend fun sendQuestion(question: String, fromVoice: Boolean = false, fromVocal: Boolean = false,
            onEvent: ((TourView) -> TourView)? = null): EnvoiAssistantState {
        val text = question.trim()
        // Les images jointes prêtes accompagnent le message ; aucune n'est jointe en voix.
        val snapshot = _state.value
        // Voice questions never carry images; otherwise only pieces in state "pret" are attached,
        // and those leave the composer below.
        val pieces = if (fromVoice) emptyList() else snapshot.pieces.filter { it.state == "pret" }
        // Nothing is sent while a reply is in progress or unless info.branch is true; only the
        // busy case carries a message, so an empty question or a missing branch returns quietly
        // with no banner.
        if ((text.isEmpty() && pieces.isEmpty()) || snapshot.inProgress || snapshot.info?.branch != true) {
            return EnvoiAssistantState(if (snapshot.inProgress) LocalizedText.text("L'assistant r\u00e9pond d\u00e9j\u00e0", "The assistant is already replying") else null)
        }
        // À partir d'ici, toute réponse reçue se rapporte à cette question-là.
        val depart = requestCount
        val questionKey = ++messageCounter
        val question = TourView(key = questionKey, isPerson = true, text = text,
            images = pieces.mapNotNull { it.id }, previews = pieces.map { it.preview }, isVocal = fromVocal, isVoice = fromVoice)
        // Bulle d'attente de la réponse.
        val answerKey = ++messageCounter
        val answer = TourView(key = answerKey, isPerson = false, inProgress = false)
        _state.update { value ->
            val apercus = if (fromVoice) value.pieces
            else value.pieces.filterNot { it in pieces }
            // The question and its waiting reply are appended together, so the reply bubble always
            // follows its question.
            value.copy(tours = value.tours + question + answer, inProgress = true,
                draft = if (fromVoice || fromVocal) value.draft else "", pieces = apercus)
        }
        fun modify(transform: (TourView) -> TourView) {
            // Updates touch only the reply bubble of this question, matched by key, so other tours
            // are left as they are.
            _state.update { state -> state.copy(tours = state.tours.map { if (it.key == answer.key) transform(it) else it }) }
        }
        var arrete = false; var garde = false
        var titre: String? = null
        val tour = snapshot.currentTour
        val options = OptionsMessage(tour, if (tour == null) snapshot.space else null, fromVoice, fromVocal, pieces.mapNotNull { it.id })
        try {
            streamSpeech(api, text, options).collect { event ->
                when (event) {
                    is Block -> modify { it.copy(blocks = it.blocks.orEmpty() + event) }
                    is ToolPermissionError -> _state.update { it.copy(currentTour = event.tour) }
                    is AssistantCompleted -> {
                        // The demenage flag is kept only if no reset happened since the question
                        // left; arrete and titre are taken regardless.
                        if (depart == requestCount) garde = event.demenage
                        arrete = event.classementLance
                        titre = event.titre
                    }
                    else -> Unit
                }
                // The voice caller can rewrite the reply bubble after each event, including events
                // this screen ignores.
                onEvent?.let { modify(it) }
            }
        } catch (e: ApiException) {
            when {
                // A 401 removes the question and reply bubbles and restores the draft without any
                // banner message.
                e.status == 401 ->
                    return finishReply(this, fromVoice, fromVocal, text, pieces, question, answer, null)
                e.status == 409 && e.errorCode == "deja_en_cours" ->
                    return finishReply(this, fromVoice, fromVocal, text, pieces, question, answer,
                        LocalizedText.text("L'assistant r\u00e9pond d\u00e9j\u00e0 \u00e0 un autre message", "The assistant is already replying to another message"))
                // On exhausted credits the account info is reloaded, and the optional "indice"
                // detail is appended to the server message with a space.
                e.status == 402 && e.errorCode == "credits_epuises" -> {
                    refresh()
                    val indice = (e.details?.get("indice") as? JsonPrimitive)?.content
                    return finishReply(this, fromVoice, fromVocal, text, pieces, question, answer, listOfNotNull(e.message, indice).joinToString(" "))
                }
                else -> {
                    // Server message with its first letter capitalised; when empty, falls back to
                    // a generic refusal carrying the HTTP status.
                    val detail = e.message.orEmpty().replaceFirstChar { it.uppercase() }
                        .ifEmpty { LocalizedText.text("Refus\u00e9 (${e.status})", "Refused (${e.status})") }
                    return finishReply(this, fromVoice, fromVocal, text, pieces, question, answer, detail)
                }
            }
        } catch (e: IOException) {
            // The offline message only applies when nothing came back yet: no block, no title and
            // no current tour. Otherwise the IOException is swallowed and the partial reply stays
            // on screen.
            val attendait = _state.value.tours.find { it.key == answerKey }?.blocks.orEmpty().isEmpty() && titre == null && _state.value.currentTour == null
            if (attendait) return finishReply(this, fromVoice, fromVocal, text, pieces, question, answer, LocalizedText.text("Hors ligne : le message n'est pas parti", "Offline: the message wasn't sent"))
            // Coupé après le début de la réponse : on garde ce qui est déjà arrivé.
        } catch (annule: CancellationException) {
            modify { it.copy(inProgress = false) }
            _state.update { it.copy(inProgress = false) }
            // Cancellation still starts the watch on the current tour unless the reply moved it,
            // then rethrows so the coroutine really ends.
            if (_state.value.currentTour != null && !garde) startTaskWatch(_state.value.currentTour!!)
            throw annule
        }
        modify { it.copy(inProgress = false) }
        _state.update { it.copy(inProgress = false) }
        // After a normal end, a placeholder bubble is put back and the tour watch starts, so
        // follow-up answers have somewhere to land; skipped after a reset or a move.
        if (!garde && depart == requestCount && _state.value.currentTour != null) {
            prepareReply(); startTaskWatch(_state.value.currentTour!!)
        }
        refresh()
        return EnvoiAssistantState(demenage = garde, classementLance = arrete)
    }

    /** Envoie la question saisie. */
    fun submitQuestion(question: String) {
        val snapshot = _state.value
        // Une image dont l'upload n'a pas fini ne s'envoie pas : son id n'existe pas encore.
        // On le dit au lieu de laisser croire que le message est parti.
        if (snapshot.pieces.any { it.state == "envoi" }) {
            // tryEmit on a buffer of 4 drops the message when the buffer is full and no one
            // collects.
            _errors.tryEmit(LocalizedText.text("Une image part encore : un instant", "An image is still uploading: one moment"))
            return
        }
        viewModelScope.launch { sendQuestion(question, fromVoice = false) }
    }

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

    /** Transmet des choix à l'assistant. */
    fun sendChoices(choices: Map<String, String>) {
        viewModelScope.launch { api.sendChoices(choices) }
    }

    /** Lance le suivi du sujet [topic], une seule fois tant qu'il reste le même. */
    fun startTaskWatch(topic: String) {
        // Same topic twice in a row is a no-op; a different topic replaces the tracked one and
        // reloads the whole message list.
        if (currentTopic == topic) return
        currentTopic = topic
        viewModelScope.launch {
            val conversation = api.conversation(topic)
            // The whole tour list is replaced, with fresh keys drawn from messageCounter so they
            // never collide with bubbles already shown.
            _state.update { it.copy(tours = buildMessages(this@AssistantViewModel, conversation)) }
        }
    }

    companion object {
        /** Construit la liste des messages à afficher depuis la réponse du serveur. */
        private fun buildMessages(vm: AssistantViewModel, turn: Conversation): List<TourView> = buildList {
            for (tour in turn.tours) {
                if (tour.role == "personne") {
                    add(TourView(key = ++vm.messageCounter, isPerson = true, text = tour.texte.orEmpty(),
                        images = tour.images.map(Image::id), isVocal = tour.vocal, isVoice = tour.voix))
                } else {
                    add(TourView(key = ++vm.messageCounter, isPerson = false, blocks = tour.blocs,
                        stopped = tour.blocs.orEmpty().any { it.type == "note" && it.code == "arrete" }))
                }
            }
        }

        /** Nettoie la conversation : plus de messages. */
        private fun clearMessages(vm: AssistantViewModel) {
            // Bumped before clearing, so any sendQuestion still streaming sees the reset and drops
            // its follow-up.
            vm.requestCount++
            vm._state.update { it.copy(tours = emptyList(), inProgress = false, currentTour = null, space = null) }
        }

        /** Retire la question et sa réponse, rend le brouillon et les images, et signale l'erreur éventuelle. */
        private fun finishReply(vm: AssistantViewModel, fromVoice: Boolean, fromVocal: Boolean, text: String,
                pieces: List<Piece>, question: TourView, answer: TourView, error: String?): EnvoiAssistantState {
            vm._state.update { etat ->
                val tours = etat.tours.filterNot { it.key == question.key || it.key == answer.key }
                etat.copy(tours = tours, inProgress = false,
                    draft = if (fromVoice || fromVocal) etat.draft else text,
                    pieces = if (fromVoice) etat.pieces else pieces + etat.pieces)
            }
            // Errors from voice are returned to the caller rather than shown as a banner.
            if (error != null && !fromVoice) vm._errors.tryEmit(error)
            return EnvoiAssistantState(error)
        }

        /** Passe l'assistant en anglais une seule fois quand le compte est en français. */
        private fun switchToEnglishOnce(vm: AssistantViewModel, info: InfoResponse) {
            val langue = info.profile.language
            val dejaFait = vm.container.context.getSharedPreferences("velmelio-langue", 0).getBoolean("assistant-anglais", false)
            // The preference flag is written before the server call, so the switch is attempted at
            // most once per install even if the call fails.
            if (Langue.anglais && langue == "fr" && !dejaFait) {
                vm.container.context.getSharedPreferences("velmelio-langue", 0).edit().putBoolean("assistant-anglais", true).apply()
                vm.viewModelScope.launch { vm.api.setLanguage("en") }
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
