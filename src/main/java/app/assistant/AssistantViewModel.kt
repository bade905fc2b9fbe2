package app.assistant

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.cockpit.AppContainer
import app.voice.SendFailure
import app.voice.VoiceSession
import app.voice.DictationSession
import si.velmelio.app.donnees.voix.ServiceAppel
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
import java.util.Locale
import app.donnees.api.ApiException
import app.donnees.api.Audio
import app.donnees.api.Bloc
import app.donnees.api.Conversation
import app.donnees.api.Erreur
import app.donnees.api.FinEvent
import app.donnees.api.ImageJointe
import app.donnees.api.EtatAssistant as InfoResponse
import app.donnees.api.Montrer
import app.donnees.api.Note
import app.donnees.api.NouvelleConversation
import app.donnees.api.OptionsMessage
import app.donnees.api.Outil
import app.donnees.api.Resultat
import app.donnees.api.Texte
import app.donnees.api.stopConversation
import app.donnees.api.streamSpeech
import app.donnees.api.uploadFile

/** ViewModel de l'écran Assistant. */
class AssistantViewModel(private val container: AppContainer) : ViewModel() {
    private val api = container.api

    private val _state = MutableStateFlow(AssistantState())
    val state: StateFlow<AssistantState> = _state.asStateFlow()
    private val _errors = MutableSharedFlow<String>(extraBufferCapacity = 4)
    /** Messages d'erreur transitoires (ex. image encore en cours d'envoi) → bandeau. */
    val errors: SharedFlow<String> = _errors
    val notices = MutableSharedFlow<String>(extraBufferCapacity = 4)
    /** Les adresses qu'une réponse demande de montrer (`montrer`). */
    val actions = MutableSharedFlow<Montrer>(extraBufferCapacity = 4)

    /** Les noms que d'autres fichiers donnent à l'état, au client et aux messages d'une conversation. */
    internal val uiState get() = _state
    internal val apiClient get() = api
    internal fun withConversation(conversation: Conversation) = buildMessages(this, conversation)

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

    /** Dernier sujet dont le suivi a été lancé. */
    internal var currentTopic: String? = null

    /** Remet une bulle d'attente de réponse en fin de liste (la dernière réponse, ou une nouvelle). */
    internal fun prepareReply() {
        _state.update { etat ->
            val derniere = etat.tours.lastOrNull()
            // Reuses the last assistant bubble when there is one, so a watch started afterwards
            // never stacks two waiting bubbles.
            val apercu = if (derniere != null && !derniere.personne) derniere.copy(enCours = true)
            else TourVue(cle = ++messageCounter, personne = false, enCours = false)
            val base = if (derniere != null && !derniere.personne) etat.tours.dropLast(1) else etat.tours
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
            onEvent: ((TourVue) -> TourVue)? = null, onAudio: ((String) -> Unit)? = null): IssueEnvoiAssistant {
        val text = question.trim()
        // Les images jointes prêtes accompagnent le message ; aucune n'est jointe en voix.
        val snapshot = _state.value
        // Voice questions never carry images; otherwise only pieces in state "pret" are attached,
        // and those leave the composer below.
        val pieces = if (fromVoice) emptyList() else snapshot.pieces.filter { it.etat == "pret" }
        // Nothing is sent while a reply is in progress or unless info.branch is true; only the
        // busy case carries a message, so an empty question or a missing branch returns quietly
        // with no banner.
        if ((text.isEmpty() && pieces.isEmpty()) || snapshot.inProgress || snapshot.info?.branche != true) {
            return IssueEnvoiAssistant(if (snapshot.inProgress) LocalizedText.pick("L'assistant r\u00e9pond d\u00e9j\u00e0", "The assistant is already replying") else null, false, false)
        }
        // À partir d'ici, toute réponse reçue se rapporte à cette question-là.
        val depart = requestCount
        val questionKey = ++messageCounter
        val question = TourVue(cle = questionKey, personne = true, texte = text,
            images = pieces.mapNotNull { it.id }, apercus = pieces.map { it.apercu.toString() }, vocal = fromVocal, voix = fromVoice)
        // Bulle d'attente de la réponse.
        val answerKey = ++messageCounter
        val answer = TourVue(cle = answerKey, personne = false, enCours = true)
        _state.update { value ->
            val apercus = if (fromVoice) value.pieces
            else value.pieces.filterNot { it in pieces }
            // The question and its waiting reply are appended together, so the reply bubble always
            // follows its question.
            value.copy(tours = value.tours + question + answer, inProgress = true,
                draft = if (fromVoice || fromVocal) value.draft else "", pieces = apercus)
        }
        fun modify(transform: (TourVue) -> TourVue) {
            // Updates touch only the reply bubble of this question, matched by key, so other tours
            // are left as they are.
            _state.update { state -> state.copy(tours = state.tours.map { if (it.cle == answer.cle) transform(it) else it }) }
        }
        var arrete = false; var garde = false
        var titre: String? = null
        val tour = snapshot.currentTour
        val options = OptionsMessage(tour, if (tour == null) snapshot.space else null, fromVoice, fromVocal, pieces.mapNotNull { it.id })
        try {
            api.streamSpeech(text, options).collect { event ->
                when (event) {
                    // Text joins the last text block; tool steps, results, notes and errors are blocks of their own.
                    is Texte -> modify {
                        val dernier = it.blocs.lastOrNull()
                        if (dernier?.type == "texte") it.copy(blocs = it.blocs.dropLast(1) + dernier.copy(texte = dernier.texte.orEmpty() + event.texte))
                        else it.copy(blocs = it.blocs + Bloc("texte", texte = event.texte))
                    }
                    is Outil -> modify { it.copy(blocs = it.blocs + Bloc("outil", titre = event.titre, nom = event.nom, lecture = event.lecture, id = event.id)) }
                    is Resultat -> modify { it.copy(blocs = it.blocs + Bloc("resultat", etat = event.etat, phrase = event.phrase, id = event.id)) }
                    is Note -> modify { it.copy(blocs = it.blocs + Bloc("note", texte = event.texte, code = event.code)) }
                    is Erreur -> modify { it.copy(blocs = it.blocs + Bloc("erreur", texte = event.message, code = event.code)) }
                    is Montrer -> actions.tryEmit(event)
                    // The reply's voice (base64 PCM), for the call that asked.
                    is Audio -> onAudio?.invoke(event.pcm)
                    is NouvelleConversation -> {
                        titre = event.titre
                        _state.update { s ->
                            val info = s.info
                            s.copy(currentTour = event.id, info = if (info == null || info.conversations.any { it.id == event.id }) info
                                else info.copy(conversations = listOf(Conversation(event.id, event.titre, event.espace)) + info.conversations))
                        }
                    }
                    is FinEvent -> {
                        arrete = event.arrete
                        if (arrete) modify { it.copy(interrompu = true) }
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
                e.status == 409 && e.code == "deja_en_cours" ->
                    return finishReply(this, fromVoice, fromVocal, text, pieces, question, answer,
                        LocalizedText.pick("L'assistant r\u00e9pond d\u00e9j\u00e0 \u00e0 un autre message", "The assistant is already replying to another message"))
                // On exhausted credits the account info is reloaded, and the optional "indice"
                // detail is appended to the server message with a space.
                e.status == 402 && e.code == "credits_epuises" -> {
                    refresh()
                    val indice = (e.details?.get("indice") as? JsonPrimitive)?.content
                    return finishReply(this, fromVoice, fromVocal, text, pieces, question, answer, listOfNotNull(e.message, indice).joinToString(" "))
                }
                else -> {
                    // Server message with its first letter capitalised; when empty, falls back to
                    // a generic refusal carrying the HTTP status.
                    val detail = e.message.orEmpty().replaceFirstChar { it.uppercase() }
                        .ifEmpty { LocalizedText.pick("Refus\u00e9 (${e.status})", "Refused (${e.status})") }
                    return finishReply(this, fromVoice, fromVocal, text, pieces, question, answer, detail)
                }
            }
        } catch (e: IOException) {
            // The offline message only applies when nothing came back yet: no block, no title and
            // no current tour. Otherwise the IOException is swallowed and the partial reply stays
            // on screen.
            val attendait = _state.value.tours.find { it.cle == answerKey }?.blocs.orEmpty().isEmpty() && titre == null && _state.value.currentTour == null
            if (attendait) return finishReply(this, fromVoice, fromVocal, text, pieces, question, answer, LocalizedText.pick("Hors ligne : le message n'est pas parti", "Offline: the message wasn't sent"))
            // Coupé après le début de la réponse : on garde ce qui est déjà arrivé.
        } catch (annule: CancellationException) {
            modify { it.copy(enCours = false) }
            _state.update { it.copy(inProgress = false) }
            // Cancellation still starts the watch on the current tour unless the reply moved it,
            // then rethrows so the coroutine really ends.
            if (_state.value.currentTour != null && !garde) startTaskWatch(_state.value.currentTour!!)
            throw annule
        }
        modify { it.copy(enCours = false) }
        _state.update { it.copy(inProgress = false) }
        // After a normal end, a placeholder bubble is put back and the tour watch starts, so
        // follow-up answers have somewhere to land; skipped after a reset or a move.
        if (!garde && depart == requestCount && _state.value.currentTour != null) {
            prepareReply(); startTaskWatch(_state.value.currentTour!!)
        }
        refresh()
        return IssueEnvoiAssistant(null, fini = !arrete, annule = arrete)
    }

    /** Envoie la question saisie. */
    fun submitQuestion(question: String) {
        val snapshot = _state.value
        // Une image dont l'upload n'a pas fini ne s'envoie pas : son id n'existe pas encore.
        // On le dit au lieu de laisser croire que le message est parti.
        if (snapshot.pieces.any { it.etat == "envoi" }) {
            // tryEmit on a buffer of 4 drops the message when the buffer is full and no one
            // collects.
            _errors.tryEmit(LocalizedText.pick("Une image part encore : un instant", "An image is still uploading: one moment"))
            return
        }
        viewModelScope.launch { sendQuestion(question, fromVoice = false) }
    }

    /** Envoie une question venue de la voix et attend la fin de la réponse. */
    suspend fun sendAndWait(question: String, onEvent: ((TourVue) -> TourVue)? = null, onAudio: ((String) -> Unit)? = null): SendFailure =
        SendFailure(sendQuestion(question, fromVoice = true, onEvent = onEvent, onAudio = onAudio).refus)

    /** Démarre l'appel vocal et son service de premier plan, s'il n'y en a pas déjà un. */
    fun startCall(contexte: Context) {
        // A single call at a time; nothing happens when voice is off for the account or info has
        // not loaded yet.
        if (_appel.value == null) {
            val info = _state.value.info
            if (info != null && info.voiceOn) {
                val appContext = contexte.applicationContext
                val session = VoiceSession(
                    appContext, api,
                    { question, onEvent, onAudio -> sendAndWait(question, onEvent, onAudio) },
                    { refresh() },
                    { topic -> startTaskWatch(topic) },
                    { clearMessages(this@AssistantViewModel) },
                    { raison, _ -> callEnded(appContext, raison) },
                    { startCallSession(appContext) },
                )
                _appel.value = session
                // The service start is wrapped so a refused foreground service start does not stop
                // the session, which starts anyway.
                runCatching {
                    val serviceContext = contexte.applicationContext
                    ServiceAppel.current = session
                    serviceContext.startForegroundService(Intent(serviceContext, ServiceAppel::class.java))
                }
                session.start()
            }
        }
    }

    /** Raccroche : la séance est close sur le serveur. */
    fun hangUp() {
        _appel.value?.end("fin")
    }

    /** The call has ended for [raison]: its service stops, the reason is told unless the person hung up. */
    private fun callEnded(contexte: Context, raison: String) {
        ServiceAppel.current = null
        contexte.stopService(Intent(contexte, ServiceAppel::class.java))
        _appel.value = null
        val message = when (raison) {
            "fin", "quitte" -> null
            "silence" -> LocalizedText.pick("Appel terminé : plus rien entendu", "Call ended: nothing more was heard")
            "duree" -> LocalizedText.pick("Appel terminé : durée maximale atteinte", "Call ended: maximum length reached")
            "reseau" -> LocalizedText.pick("Appel coupé : le réseau ne répond pas", "Call cut off: the network isn't responding")
            else -> LocalizedText.pick("Appel terminé ($raison)", "Call ended ($raison)")
        }
        message?.let { _errors.tryEmit(it) }
        refresh()
    }

    /** Arrête la réponse en cours de la conversation courante. */
    fun stop() {
        val tour = _state.value.currentTour ?: return
        viewModelScope.launch { runCatching { api.stopConversation(tour, false) } }
    }

    /** Recommence une conversation vide. */
    fun newConversation() = clearMessages(this)

    /** Ouvre la conversation [id] de l'historique. */
    fun openConversation(id: String) {
        clearMessages(this)
        _state.update { it.copy(currentTour = id) }
        currentTopic = null
        startTaskWatch(id)
    }

    fun setDraft(text: String) = _state.update { it.copy(draft = text) }

    /** Joint les images [uris] dans les limites de l'assistant, chacune téléversée (`POST /api/fichiers`). */
    fun attach(context: Context, uris: List<Uri>) {
        val info = _state.value.info ?: return
        val max = if (info.branche) info.images?.max ?: 0 else 0
        if (max == 0) {
            _errors.tryEmit(if (info.branche) LocalizedText.pick("Ce branchement ne re\u00e7oit pas d'image", "This connection doesn't accept images")
                else LocalizedText.pick("L'assistant n'est pas branch\u00e9", "The assistant isn't connected"))
            return
        }
        val restant = maxOf(0, max - _state.value.pieces.size)
        if (uris.size > restant) _errors.tryEmit(LocalizedText.pick("$max images au plus par message", "$max images at most per message"))
        for (uri in uris.take(restant)) {
            val cle = ++messageCounter
            _state.update { it.copy(pieces = it.pieces + Piece(cle, uri, "envoi", null, null)) }
            viewModelScope.launch {
                val depose = runCatching {
                    val (octets, type) = AttachmentLoader(context, uri, 0).load() as Pair<*, *>
                    api.uploadFile(octets as ByteArray, type as String)
                }
                _state.update { s ->
                    s.copy(pieces = depose.fold({ f -> s.pieces.map { if (it.cle == cle) it.copy(etat = "pret", id = f.id, type = f.type) else it } },
                        { s.pieces.filterNot { it.cle == cle } }))
                }
                depose.exceptionOrNull()?.let { _errors.tryEmit((it as? ApiException)?.message ?: LocalizedText.pick("L'image n'est pas partie", "The image wasn't sent")) }
            }
        }
    }

    fun removePiece(cle: Long) = _state.update { s -> s.copy(pieces = s.pieces.filterNot { it.cle == cle }) }

    /** Transmet des choix à l'assistant. */
    fun sendChoices(choices: Map<String, String>) {
        viewModelScope.launch { runCatching { api.sendChoices(choices) } }
    }

    /** Lance le suivi du sujet [topic], une seule fois tant qu'il reste le même. */
    fun startTaskWatch(topic: String) {
        // Same topic twice in a row is a no-op; a different topic replaces the tracked one and
        // reloads the whole message list.
        if (currentTopic == topic) return
        currentTopic = topic
        viewModelScope.launch {
            val conversation = runCatching { api.conversation(topic) }.getOrNull()
            // Checked after the call too: the conversation may have been left meanwhile.
            if (conversation == null || _state.value.currentTour != topic) {
                if (conversation == null && _state.value.currentTour == topic) _state.update { s ->
                    val tours = s.tours.map { if (it.enCours) it.copy(enCours = false) else it }
                    val last = tours.lastOrNull()
                    s.copy(tours = if (last != null && !last.personne && last.blocs.isEmpty()) tours.dropLast(1) else tours, inProgress = false)
                }
                if (currentTopic == topic) currentTopic = null
                return@launch
            }
            // The whole tour list is replaced, with fresh keys drawn from messageCounter so they
            // never collide with bubbles already shown.
            _state.update { it.copy(tours = buildMessages(this@AssistantViewModel, conversation), inProgress = conversation.enCours) }
            // Tant que la conversation est en cours, elle est relue toutes les 2 s.
            if (conversation.enCours) ConversationSyncJob(this@AssistantViewModel, topic).run()
            else if (currentTopic == topic) currentTopic = null
        }
    }

    /** L'état de la session vocale, tant qu'elle tient. */
    private val _connexion = MutableStateFlow<EtatVoixAppel?>(null)
    val connexion: StateFlow<EtatVoixAppel?> = _connexion.asStateFlow()
    private var callSession: DictationSession? = null

    /** Démarre la session vocale, s'il n'y en a pas déjà une. */
    fun startCallSession(contexte: Context) {
        if (callSession == null) {
            val info = _state.value.info
            if (info != null && info.voiceOn) {
                val currentTimeMillis = System.currentTimeMillis()
                // The connecting state is shown before the session starts, so the screen reacts
                // immediately.
                _connexion.value = EtatVoixAppel("", "connexion", null, currentTimeMillis)
                val appContext = contexte.applicationContext
                val session = DictationSession(
                    appContext, api,
                    { texte -> setDraft(texte) },
                    { question ->
                        // The dictated text leaves the field as it is sent.
                        _state.update { if (it.draft == question) it.copy(draft = "") else it }
                        sendQuestion(question, fromVoice = false, fromVocal = true)
                    },
                    { etat -> _connexion.value = etat },
                    { etat, texte ->
                        // "ecoute" with a text is the limits' warning (NotePollJob.kt), shown while it lasts.
                        if (etat == "ecoute") _connexion.update { it?.copy(erreur = texte.ifEmpty { null }) }
                        else { callSession = null; _connexion.value = null }
                    },
                    { raison, _ -> callSession?.run { stopSession(raison); release() }; callSession = null; _connexion.value = null },
                )
                callSession = session
                session.start()
            }
        }
    }

    /** Termine la session vocale : la séance est close sur le serveur. */
    fun stopCallSession() {
        callSession?.stop()
    }

    override fun onCleared() {
        // Ends the call and stops the voice session along with the ViewModel, so neither outlives
        // the screen.
        _appel.value?.end("quitte")
        callSession?.stop()
    }

    companion object {
        /** Construit la liste des messages à afficher depuis la réponse du serveur. */
        private fun buildMessages(vm: AssistantViewModel, turn: Conversation): List<TourVue> = buildList {
            for (tour in turn.tours) {
                if (tour.role == "personne") {
                    add(TourVue(cle = ++vm.messageCounter, personne = true, texte = tour.texte.orEmpty(),
                        images = tour.images.map(ImageJointe::id), vocal = tour.vocal, voix = tour.voix))
                } else {
                    add(TourVue(cle = ++vm.messageCounter, personne = false, blocs = tour.blocs,
                        interrompu = tour.blocs.orEmpty().any { it.type == "note" && it.code == "arrete" }))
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
                pieces: List<Piece>, question: TourVue, answer: TourVue, error: String?): IssueEnvoiAssistant {
            vm._state.update { etat ->
                val tours = etat.tours.filterNot { it.cle == question.cle || it.cle == answer.cle }
                etat.copy(tours = tours, inProgress = false,
                    draft = if (fromVoice || fromVocal) etat.draft else text,
                    pieces = if (fromVoice) etat.pieces else pieces + etat.pieces)
            }
            // Errors from voice are returned to the caller rather than shown as a banner.
            if (error != null && !fromVoice) vm._errors.tryEmit(error)
            return IssueEnvoiAssistant(error, false, false)
        }

        /** Passe l'assistant en anglais une seule fois quand le compte est en français. */
        private fun switchToEnglishOnce(vm: AssistantViewModel, info: InfoResponse) {
            val langue = info.reglages.langue
            val dejaFait = vm.container.appContext.getSharedPreferences("velmelio-langue", 0).getBoolean("assistant-anglais", false)
            // The preference flag is written before the server call, so the switch is attempted at
            // most once per install even if the call fails.
            if (Locale.getDefault().language == "en" && langue == "fr" && !dejaFait) {
                vm.container.appContext.getSharedPreferences("velmelio-langue", 0).edit().putBoolean("assistant-anglais", true).apply()
                vm.viewModelScope.launch { runCatching { vm.api.setLanguage("en") } }
            }
        }
    }
}
