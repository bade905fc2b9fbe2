/*
 * Runs the login screen through one LoginState flow: looking up a server from an email, the
 * identifier and password form, passkey sign-in, second-factor codes, and sign-in with an external
 * provider. Each entry point ignores calls while inProgress is set. Otherwise it launches its API
 * call in viewModelScope and passes the answer to handleLoginResult, which either stores the
 * session or moves to a second-factor step. SavedStateHandle keeps the typed server draft, plus
 * the verifier, provider and server of an external sign-in, so a restarted process can resume. The
 * external result arrives through the container's menuState and is consumed by botanicalDiagram.
 */
package app.login

import android.util.Base64
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.donnees.api.ApiException
import app.donnees.api.SecondFacteur
import app.donnees.api.Code
import app.donnees.api.Connecte
import app.donnees.api.ApiResponseParser
import app.donnees.api.ConnexionState
import app.donnees.api.PasskeyJson
import app.donnees.api.Provider
import app.donnees.api.Verificateur
import app.donnees.api.Refus
import app.cockpit.AppContainer
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.tasks.RawText
import app.tasks.ResourceMessage
import app.tasks.toError
import kotlinx.coroutines.CancellationException
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import si.velmelio.app.R
import storage.Session
import i18n.LocalizedText
import app.ui4.ServerConnectAction
import ui.flipView
import java.util.Locale
import javax.crypto.Cipher

/**
 * Takes the API, the session store and the shared flows (import message, shared text, external
 * result) from container; savedState outlives process death.
 */
class LoginViewModel(
    private val container: AppContainer,
    private val savedState: SavedStateHandle,
) : ViewModel() {

    /**
     * The pending or running server probe. scheduleProbe and publish cancel it, so only the newest
     * probe can write providers.
     */
    private var probeJob: Job? = null
    /**
     * Holds the server lookup started by submitEmail.
     */
    private var discoveryJob: Job? = null

    /**
     * The only writer of screen state. It is assigned in init because its starting value depends
     * on saved state and on the stored session.
     */
    private val state: MutableStateFlow<LoginState>

    /**
     * Read-only view of state, exposed to the UI.
     */
    val uiState: StateFlow<LoginState>

    init {
        val sessionStore = container.sessionStore
        // A server kept for an external sign-in return takes precedence over the typed draft; both
        // survive process death.
        val savedServer = savedState.get<String>(EXTERNAL_KEY_SERVER)
            ?: savedState.get<String>(SERVER_DRAFT_KEY)
        // A stored server means a session was opened before on this device.
        val hasSession = sessionStore.prefs.getString("serveur", null) != null
        // Only a start with no stored server and nothing saved opens the email view. Example: no
        // session but a saved draft gives FORMULAIRE with serverOpen true.
        val view = if (!hasSession && savedServer == null) LoginMode.EMAIL else LoginMode.FORMULAIRE
        // Server precedence: external return, then draft, then stored session server, then the
        // fallback address.
        val server = savedServer
            ?: sessionStore.prefs.getString("serveur", null)
            ?: "https://app.server.example"
        // Le champ d'adresse reste ouvert tant qu'aucune session n'a encore été ouverte.
        val serverOpen = view == LoginMode.FORMULAIRE && !hasSession
        // Takes an import message or shared text that is already waiting, so the first state shows
        // them.
        val pendingMessage = container.importState.value?.let(::ResourceMessage)
        val shareSnapshot = container.shareState.value?.let(::RawText)
        // Restores the chosen provider from its saved id, so a returning external result can be
        // matched to it.
        val providerChosen = savedState.get<String>(EXTERNAL_KEY_PROVIDER)?.let(PasskeyJson::findProviderElement)
        // Un vérificateur gardé : on revient d'une connexion externe.
        val awaitingReturn = savedState.get<String>(EXTERNAL_KEY_VERIFIER) != null
        state = MutableStateFlow(
            LoginState(
                server,
                view,
                serverOpen,
                "",
                null,
                emptyList(),
                shareSnapshot,
                false,
                "",
                "",
                null,
                emptyList(),
                "",
                false,
                awaitingReturn,
                pendingMessage,
                emptyList(),
                providerChosen,
            ),
        )
        uiState = state.asStateFlow()
        // A StateFlow collector gets the current value first and then every change. Null values
        // are skipped, so these collectors replace a message but never clear it.
        viewModelScope.launch {
            container.importState.collect { messageId ->
                if (messageId != null) {
                    state.update { it.copy(loginError = ResourceMessage(messageId)) }
                }
            }
        }
        viewModelScope.launch {
            container.shareState.collect { text ->
                if (text != null) {
                    state.update { it.copy(shareSnapshot = RawText(text)) }
                }
            }
        }
        viewModelScope.launch {
            // A non-null value is an external sign-in result. botanicalDiagram resets the flow to
            // null, and this collector then receives that null and ignores it.
            container.menuState.collect {
                if (it != null) {
                    botanicalDiagram()
                }
            }
        }
    }

    /** Publie un état ; en mode formulaire, l'adresse est gardée et sondée. */
    fun publish(value: LoginState) {
        state.value = value
        // In form mode the server is saved as the draft and probed at once with a zero delay,
        // replacing any pending probe. Any other mode drops the draft and stops the probe.
        if (value.view == LoginMode.FORMULAIRE) {
            savedState[SERVER_DRAFT_KEY] = value.server
            scheduleProbe(0L)
            return
        }
        savedState.remove<String>(SERVER_DRAFT_KEY)
        probeJob?.cancel()
    }

    /** Passe d'une vue à l'autre, sauf pendant un appel. */
    fun switchView() {
        if (state.value.inProgress) return
        // flipView builds the state for the other view; publish then keeps or drops the draft to
        // match it.
        publish(flipView(state.value))
    }

    /** Sonde après [delayMs] — annule l'éventuelle sonde en attente. */
    fun scheduleProbe(delayMs: Long) {
        // Repeated calls within delayMs leave only the last probe alive. It reads
        // state.value.server only after the delay, so it always probes the latest address.
        probeJob?.cancel()
        probeJob = viewModelScope.launch {
            delay(delayMs)
            val providers = container.api.probe(state.value.server)
            state.update { it.copy(providers = providers) }
        }
    }

    /**
     * Prépare une connexion externe chez [provider] : le vérificateur PKCE, le fournisseur et le
     * serveur sont gardés pour le retour, et l'adresse à ouvrir est rendue (null si le serveur est
     * invalide ou qu'une connexion externe est déjà en cours).
     */
    fun beginExternal(provider: Provider): String? {
        val current = state.value
        // inProgress is also set by the other sign-in paths, so any call in flight blocks this
        // one.
        if (current.inProgress) return null
        val server = core.ServerUrl.normalize(current.server)
        // An invalid address reveals the server field so it can be corrected.
        if (server == null) {
            state.update { it.copy(showServerField = true, loginError = ResourceMessage(R.string.connexion_serveur_invalide)) }
            return null
        }
        // Only the challenge leaves the app, inside the returned URL. The verifier stays in
        // savedState until botanicalDiagram sends it back together with the returned code.
        val pkce = Verificateur.create()
        savedState[EXTERNAL_KEY_VERIFIER] = pkce.verifieur
        savedState[EXTERNAL_KEY_PROVIDER] = provider.id
        savedState[EXTERNAL_KEY_SERVER] = server
        // The normalized server replaces the field text. inProgress stays true until a result
        // arrives or externalUnavailable resets it.
        state.update { it.copy(server = server, inProgress = true, loginError = null, providerChosen = provider) }
        return "$server/api/connexion/${provider.id}?app=1&defi=${pkce.defi}"
    }

    /** Aucun navigateur n'a pu ouvrir la connexion externe : on l'oublie et on le dit. */
    fun externalUnavailable() {
        // The saved keys are removed first, so a later result finds no verifier and is consumed
        // without effect.
        discardExternal()
        state.update { it.copy(inProgress = false, loginError = ResourceMessage(R.string.connexion_sans_navigateur), providerChosen = null) }
    }

    /** Soumet l'adresse saisie ; [passkey] sert à la connexion par clé. */
    fun submitServer(passkey: ServerConnectAction) {
        val current = state.value
        val step = current.step
        if (current.inProgress) return
        val server = core.ServerUrl.normalize(current.server)
        if (server == null) {
            state.update {
                it.copy(showServerField = true, loginError = ResourceMessage(R.string.connexion_serveur_invalide))
            }
            return
        }
        // Une étape en cours ne se poursuit ici que par la clé.
        val passkeyStep = if (step != null && "cle" in current.methods && current.canUsePasskey()) step else null
        if (step == null || passkeyStep != null) {
            state.update { it.copy(server = server, inProgress = true, loginError = null) }
            viewModelScope.launch {
                handleLoginResult(server) { container.api.signIn(server, passkeyStep, passkey) }
            }
        }
    }

    /**
     * Checks the email locally, then asks the API which server the email belongs to and opens the
     * form on that server.
     */
    fun submitEmail() {
        val current = state.value
        if (current.inProgress) {
            return
        }
        // The trimmed value is written back to state whether the check passes or fails.
        val email = current.email.trim()
        val error = if (email.isBlank()) {
            ResourceMessage(R.string.connexion_email_vide)
        } else if (email.length <= 254 && ApiResponseParser.EMAIL_PATTERN.matches(email.trim())) {
            null
        } else {
            ResourceMessage(R.string.connexion_email_invalide)
        }
        if (error == null) {
            state.update {
                it.copy(email = email, emailError = null, inProgress = true, loginError = null)
            }
            discoveryJob = viewModelScope.launch {
                val server = try {
                    container.api.findServer(email)
                } catch (error: CancellationException) {
                    throw error
                } catch (error: Exception) {
                    // The API's email_invalide code maps to the same message as the local check;
                    // every other failure goes through toError.
                    val message = if ((error as? ApiException)?.code == "email_invalide") ResourceMessage(R.string.connexion_email_invalide) else toError(error)
                    state.update { it.copy(inProgress = false, emailError = message) }
                    return@launch
                }
                // publish switches to the form, saves the found server as the draft and probes it.
                publish(state.value.copy(server = server, view = LoginMode.FORMULAIRE, inProgress = false))
            }
            return
        }
        // Invalid input only sets emailError and leaves inProgress untouched.
        state.update { it.copy(email = email, emailError = error) }
    }

    /** Oublie le contexte gardé d'une connexion externe. */
    fun discardExternal() {
        savedState.remove<String>(EXTERNAL_KEY_VERIFIER)
        savedState.remove<String>(EXTERNAL_KEY_PROVIDER)
        savedState.remove<String>(EXTERNAL_KEY_SERVER)
    }

    /** Traite le retour d'une connexion externe ; rend faux s'il n'y en avait aucun. */
    fun botanicalDiagram(): Boolean {
        // getAndUpdate takes the pending result and clears it in one step, so each result is
        // handled once even with several callers.
        val result = container.menuState.getAndUpdate { null } ?: return false
        val provider = state.value.providerChosen
        val verifier = savedState.get<String>(EXTERNAL_KEY_VERIFIER)
        // Without a chosen provider or a saved verifier, the result is still consumed and true is
        // returned, but state does not change.
        if (provider != null && verifier != null) {
            // The server saved by beginExternal is preferred because the field may have changed,
            // or the process may have restarted, since then.
            val server = savedState.get<String>(EXTERNAL_KEY_SERVER) ?: state.value.server
            // The saved context is dropped before any call, so a repeated delivery cannot reuse
            // the verifier.
            discardExternal()
            when (result) {
                is Code -> {
                    state.update {
                        it.copy(server = server, inProgress = true, loginError = null, providerChosen = null)
                    }
                    viewModelScope.launch {
                        // The kept verifier goes with the returned code so the server can pair it
                        // with the challenge sent by beginExternal.
                        handleLoginResult(server) { container.api.finishExternal(server, result, verifier) }
                    }
                    return true
                }

                is Refus -> state.update { current ->
                    val name = PasskeyJson.findProviderElement(result.par ?: provider.id)?.label
                        ?: LocalizedText.pick("ce fournisseur", "this provider")
                    // The name comes from result.par or, failing that, the chosen provider's id,
                    // looked up for its label. Unknown reasons get a generic message.
                    val message = when (result.raison) {
                        "externe_invalide" -> LocalizedText.pick(
                            "La réponse de $name n'a pas pu être vérifiée : recommencez.",
                            "$name's answer couldn't be verified: start again.",
                        )

                        "externe_deja_lie" -> LocalizedText.pick(
                            "Ce compte $name est déjà lié à une autre personne de l'équipe.",
                            "This $name account is already linked to someone else on the team.",
                        )

                        "externe_injoignable" -> LocalizedText.pick(
                            "$name ne répond pas pour le moment : réessayez dans un instant.",
                            "$name isn't responding right now: try again in a moment.",
                        )

                        "trop_d_essais" -> LocalizedText.pick(
                            "Trop d'essais ratés : réessayez dans quinze minutes.",
                            "Too many failed attempts: try again in fifteen minutes.",
                        )

                        "externe_annule" -> LocalizedText.pick("Connexion annulée.", "Sign-in canceled.")

                        "externe_expire" -> LocalizedText.pick(
                            "Cette connexion a expiré, ou a déjà servi : recommencez.",
                            "This sign-in expired, or was already used: start again.",
                        )

                        "externe_autre_navigateur" -> LocalizedText.pick(
                            "Cette connexion a commencé ailleurs : recommencez depuis l'application.",
                            "This sign-in started elsewhere: start again from the app.",
                        )

                        "externe_refuse" -> LocalizedText.pick(
                            "$name a refusé la connexion : recommencez.",
                            "$name refused the sign-in: start again.",
                        )

                        "sans_compte" -> LocalizedText.pick(
                            "Vous n'avez pas encore de compte : suivez d'abord le lien d'invitation reçu.",
                            "You don't have an account yet: first follow the invitation link you received.",
                        )

                        "externe_inconnu" -> LocalizedText.pick(
                            "Ce compte $name n'ouvre aucun compte de l'équipe. Entrez autrement, puis liez-le depuis la page Sécurité.",
                            "This $name account doesn't open any account on the team. Sign in another way, then link it from the Security page.",
                        )

                        else -> LocalizedText.pick("Connexion impossible pour le moment.", "Can't sign in right now.")
                    }
                    // The message is already localized text, so it is wrapped as RawText rather
                    // than as a resource.
                    current.copy(inProgress = false, loginError = RawText(message), providerChosen = null)
                }
            }
        }
        // True means a result was waiting, whether or not it was acted on.
        return true
    }

    /** Envoie le code du second facteur pour l'étape en cours. */
    fun verifyCode() {
        val current = state.value
        val step = current.step
        // Does nothing without a pending step, while a call is running, or when the code is blank.
        if (step == null || current.inProgress || current.code.isBlank()) {
            return
        }
        state.update { it.copy(inProgress = true, loginError = null) }
        viewModelScope.launch {
            // Uses the server and code from the snapshot taken before inProgress was set; the
            // server is not normalized here.
            handleLoginResult(current.server) { container.api.verifyCode(current.server, step, current.code) }
        }
    }

    /** Valide puis soumet le formulaire identifiant et mot de passe. */
    fun submitForm() {
        val current = state.value
        if (current.inProgress) {
            return
        }
        val server = core.ServerUrl.normalize(current.server)
        if (server == null) {
            state.update {
                it.copy(showServerField = true, loginError = ResourceMessage(R.string.connexion_serveur_invalide))
            }
            return
        }
        // The identifier needs at least one non-blank character, while the password only needs any
        // character, including a space.
        if (!current.identifier.isBlank() && current.password.isNotEmpty()) {
            state.update { it.copy(server = server, inProgress = true, loginError = null) }
            viewModelScope.launch {
                handleLoginResult(server) { container.api.login(server, current.identifier, current.password) }
            }
            return
        }
        state.update { it.copy(loginError = ResourceMessage(R.string.connexion_champs_vides)) }
    }

    /** Applique la réponse d'une connexion : session ouverte, ou second facteur demandé ; un échec s'affiche. */
    private suspend fun handleLoginResult(server: String, call: suspend () -> ConnexionState) {
        // Cancellation is rethrown. Any other failure clears inProgress and shows toError's
        // message.
        val result = try {
            call()
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            state.update { it.copy(inProgress = false, loginError = toError(error)) }
            return
        }
        when (result) {
            is Connecte -> persistSession(server, result)

            is SecondFacteur -> state.update { current ->
                val methods = result.methodes
                // Secours seul, ou clé inutilisable hors du serveur principal.
                val keyOnly = "code" !in methods && "secours" in methods &&
                    ("cle" !in methods ||
                        core.ServerUrl.normalize(server)?.toHttpUrlOrNull()?.host?.lowercase(Locale.ROOT) !=
                        "app.server.example")
                // keyOnly is true when "code" is missing and "secours" is present, and also when
                // "cle" is absent or the server's lowercase host differs from the fallback host.
                // Example: methods secours and cle on another host warn, but on the fallback host
                // they do not. useBackupCode is true whenever "code" is missing.
                current.copy(
                    step = result.etape,
                    methods = methods,
                    code = "",
                    useBackupCode = "code" !in methods,
                    inProgress = false,
                    loginError = if (keyOnly) ResourceMessage(R.string.connexion_cle_seule) else null,
                )
            }
        }
    }

    /** Vérifie la session reçue, puis la garde chiffrée avec son serveur et sa personne. */
    suspend fun persistSession(server: String, result: Connecte) {
        try {
            // fetchMe checks the new session, and only a two-factor refusal stops the save.
            container.api.fetchMe(server, result.session)
        } catch (error: ApiException) {
            // The account requires a second factor: nothing is stored, and the password and step
            // are cleared.
            if (error.code == "deux_facteurs_requis") {
                state.update {
                    it.copy(
                        password = "",
                        step = null,
                        inProgress = false,
                        loginError = ResourceMessage(R.string.connexion_deux_facteurs_requis),
                    )
                }
                return
            }
        } catch (error: Exception) {
            // Tout autre échec laisse la session être gardée.
        }
        val sessionStore = container.sessionStore
        val token = result.session
        val personne = result.personne
        // The server is put through the same editor, so it is written in the same apply as the
        // session.
        val editor = sessionStore.prefs.edit().putString("serveur", server)
        // init without parameters lets the provider choose the IV, which is read back from
        // cipher.iv.
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, sessionStore.keys.secretKey())
        val iv = cipher.iv
        val encrypted = cipher.doFinal(token.toByteArray(Charsets.UTF_8))
        // Le vecteur d'initialisation précède le texte chiffré.
        val combined = iv.copyOf(iv.size + encrypted.size)
        // Example: a 12-byte IV and 36 ciphertext bytes give 48 bytes, with the ciphertext
        // starting at index 12.
        System.arraycopy(encrypted, 0, combined, iv.size, encrypted.size)
        // NO_WRAP keeps the Base64 text on a single line.
        editor.putString("session", Base64.encodeToString(combined, Base64.NO_WRAP))
            .putString("personne_id", personne?.id)
            .putString("personne_nom", personne?.nom)
            .apply()
        // The in-memory session is published only after the preferences edit, so both hold the
        // same token.
        sessionStore.current.value = Session(personne, server, token)
        // aller, when present, is passed on to container.userState.
        result.aller?.let { container.userState.value = it }
        // Clears the password, code and step; on success inProgress is cleared only here.
        state.update { it.copy(password = "", step = null, code = "", inProgress = false) }
    }

    private companion object {
        /**
         * SavedStateHandle keys: the typed server draft, plus the three values of an external
         * sign-in, kept until it returns.
         */
        private const val SERVER_DRAFT_KEY: String = "connexion.serveur"

        private const val EXTERNAL_KEY_VERIFIER: String = "externe.verifieur"

        private const val EXTERNAL_KEY_PROVIDER: String = "externe.fournisseur"

        private const val EXTERNAL_KEY_SERVER: String = "externe.serveur"
    }
}
