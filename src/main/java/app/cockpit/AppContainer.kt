/*
 * Builds the app's shared services and screen state in one place. These are an API client that
 * reads the server URL and token from the session store, a real-time event stream, and many
 * StateFlows that the screens observe. The init block ties them together: token changes start or
 * stop syncing, every stream event reloads the current space, and the chosen user name is saved to
 * preferences. setForeground gates syncing and refresh limits how often the spaces list reloads.
 * sendWithConfirmation pauses a request on a 409 until askConfirmation gets the user's answer.
 */
package app.cockpit

import android.content.Context
import android.content.SharedPreferences

import i18n.tr

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull

import app.donnees.api.ApiClient
import app.donnees.api.ApiException
import app.donnees.api.EtatComplet
import app.donnees.api.EventStreamClient
import app.donnees.api.Occupe

import okhttp3.OkHttpClient

import si.velmelio.app.R
import si.velmelio.app.VelmelioApp

import storage.AppPreferences

/**
 * Conteneur applicatif : câble l'API, la synchro et l'état d'interface.
 */
class AppContainer(app: VelmelioApp) {

    /**
     * Set by setForeground and read when the token changes, so syncing starts only while in the
     * foreground.
     */
    @JvmField var foreground = false
    var refreshJob: Job? = null
    /**
     * Zero lets the first non-forced refresh pass the five-minute check.
     */
    var lastRefreshTime = 0L

    val appContext: Context = app.applicationContext
    val appli: VelmelioApp = app

    val pendingState = MutableStateFlow<Any?>(null)

    /**
     * SupervisorJob keeps one failing child from cancelling the others, and Main.immediate runs
     * launched work at once when already on the main thread.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    val sessionStore = AppPreferences(app)

    val api = ApiClient(
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(UserAgentInterceptor())
            .build(),
        { sessionStore.serverUrl },
        { sessionStore.token.value },
        sessionStore.clientId,
        // La session a expiré : on retire le jeton et l'écran de connexion reprend la main, avec
        // un avis posé avant l'effacement, et seulement s'il y avait une session.
        { scope.launch { if (sessionStore.current.value != null) { importState.value = R.string.session_expiree; sessionStore.logout() } } })

    /** Synchronisation temps réel. */
    val syncer = EventStreamClient(api, scope)

    val spacesState = MutableStateFlow<List<Any>>(emptyList())
    val spaces: StateFlow<List<Any>> = spacesState.asStateFlow()
    val tasksState = MutableStateFlow<List<Any>>(emptyList())
    val tasks: StateFlow<List<Any>> = tasksState.asStateFlow()
    val currentSpaceState = MutableStateFlow<EtatComplet?>(null)
    val currentSpace: StateFlow<EtatComplet?> = currentSpaceState.asStateFlow()
    val prefs: SharedPreferences = app.getSharedPreferences("velmelio-ui", Context.MODE_PRIVATE)
    /**
     * Falls back to "moi" when nothing is saved under "qui".
     */
    val savedUserState = MutableStateFlow(prefs.getString("qui", null) ?: "moi")
    val savedUser: StateFlow<String> = savedUserState.asStateFlow()
    val membersState = MutableStateFlow<List<Occupe>>(emptyList())
    val members: StateFlow<List<Occupe>> = membersState.asStateFlow()
    val confirmationState = MutableStateFlow<ConfirmationDialog?>(null)
    val confirmation: StateFlow<ConfirmationDialog?> = confirmationState.asStateFlow()
    val shareState = MutableStateFlow<String?>(null)
    val importState = MutableStateFlow<Int?>(null)
    val exportState = MutableStateFlow<Any?>(null)
    val searchState = MutableStateFlow<Partage?>(null)
    val userState = MutableStateFlow<String?>(null)
    val filterState = MutableStateFlow<String?>(null)
    val menuState = MutableStateFlow<Any?>(null)
    val sheetState = MutableStateFlow<Any?>(null)
    val loadingCountState = MutableStateFlow(0)
    val loadingState = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = loadingState.asStateFlow()

    init {
        // A StateFlow emits its current value first, so the name is written once at start and
        // again on each change.
        scope.launch { savedUser.collect { prefs.edit().putString("qui", it).apply() } }
        scope.launch {
            // A null token stops the stream. A new token starts it only in the foreground;
            // otherwise setForeground(true) starts it later.
            sessionStore.token.collect { token ->
                if (token == null) syncer.stop() else if (foreground) { syncer.start(); syncer.publishDelay() }
            }
        }
        // Each stream event reloads the whole current space through restartRefresh.
        scope.launch { syncer.events.collect { restartRefresh() } }
    }

    /**
     * Envoie [body] via [send]. Si le serveur exige une confirmation (409 « confirmation_requise »),
     * demande à l'utilisatrice de confirmer le retrait d'accès des personnes concernées, puis renvoie
     * la requête avec « confirmer ». Rend null si elle refuse.
     */
    suspend fun <T> sendWithConfirmation(body: JsonObject, wholeSpace: Boolean, send: suspend (JsonObject) -> T): T? {
        try {
            return send(body)
        } catch (e: ApiException) {
            // The "confirmer" check prevents a loop: if the confirmed resend gets a 409 again, it
            // is rethrown instead of asking a second time.
            if (e.status != 409 || e.code != "confirmation_requise" || body.containsKey("confirmer")) {
                throw e
            }
            // Missing details, a non-array "perdent" or entries without a string "nom" give fewer
            // or no names. For example, names A and B with wholeSpace give "A, B ne verront plus
            // cet espace, ses tâches et ses pages.".
            val names = (e.details?.get("perdent") as? JsonArray)?.mapNotNull {
                ((it as? JsonObject)?.get("nom") as? JsonPrimitive)?.contentOrNull
            } ?: emptyList()
            val confirmed = askConfirmation(
                tr("Retirer un accès", "Remove access"),
                tr(
                    names.joinToString(", ") + " ne " +
                        (if (names.size > 1) "verront" else "verra") + " plus " +
                        (if (wholeSpace) "cet espace, ses tâches et ses pages" else "cette tâche") + ".",
                    names.joinToString(", ") + " will no longer see " +
                        (if (wholeSpace) "this space, its tasks and its pages" else "this task") + "."
                ),
                tr("Retirer l'accès", "Remove access"),
                true
            )
            if (!confirmed) {
                // On refusal the current space is reloaded from the server, so the view matches it
                // again.
                restartRefresh()
                return null
            }
            // Sends a copy of the body with "confirmer": true added; errors from this second send
            // reach the caller.
            return send(JsonObject(body + ("confirmer" to JsonPrimitive(true))))
        }
    }

    /** Recharge l'état, au plus une fois toutes les 5 minutes sauf si [force]. */
    fun refresh(force: Boolean) {
        // Example: with the last refresh at 1 000 000 ms and a call at 1 120 000 ms, 120 000 < 300
        // 000, so the call returns.
        if (!force && System.currentTimeMillis() - lastRefreshTime < 300_000L) return
        // Stamped before the load, so a failed load still counts toward the five minutes.
        lastRefreshTime = System.currentTimeMillis()
        // A failure is swallowed and the previous list stays.
        scope.launch { runCatching { api.loadSpaces() }.onSuccess { spacesState.value = it } }
    }

    /** Ferme la session côté serveur, puis efface le jeton local.
     *  L'effacement passe toujours, même si l'appel au serveur échoue. */
    suspend fun logout() {
        // Errors are swallowed so that the local logout below always runs.
        runCatching {
            api.sendRequest("POST", "/api/deconnexion", buildJsonObject { }, JsonElement.serializer(), true)
        }
        sessionStore.logout()
    }

    /** Le compte vient d'être supprimé : la session locale s'efface et l'écran de connexion revient. */
    fun compteSupprime() {
        // Only clears the local session; nothing is sent to the server.
        sessionStore.logout()
    }

    /**
     * Demande à l'UI d'afficher la fenêtre de confirmation et suspend la coroutine
     * jusqu'au choix de l'utilisatrice.
     */
    suspend fun askConfirmation(titre: String, texte: String, action: String, destructive: Boolean): Boolean {
        val dialog = ConfirmationDialog(titre, texte, action, destructive)
        confirmationState.value = dialog
        try {
            // Any answer other than true counts as a refusal.
            return dialog.answer.await() == true
        } finally {
            // The finally block also runs on cancellation. The identity check leaves in place a
            // newer dialog set by another caller.
            if (confirmationState.value === dialog) {
                confirmationState.value = null
            }
        }
    }

    fun updateCurrentSpace(transform: (EtatComplet) -> EtatComplet) {
        val current = currentSpaceState.value
        // When there is no current space, transform is not called and the state stays null.
        currentSpaceState.value = if (current != null) transform(current) else null
    }

    fun setForeground(value: Boolean) {
        foreground = value
        val f = syncer
        // In the foreground without a token, only the flag changes; the token collector starts
        // syncing once a token arrives.
        if (value && sessionStore.token.value != null) {
            f.start()
            f.publishDelay()
            // Not forced, so coming back to the foreground reloads spaces at most once every five
            // minutes.
            refresh(false)
            return
        }
        if (!value) {
            f.stop()
        }
    }

    fun restartRefresh() {
        // The previous load is cancelled so that only the latest request is expected to set
        // currentSpaceState. A failed load leaves the state unchanged.
        refreshJob?.cancel()
        refreshJob = scope.launch { runCatching { api.loadState() }.onSuccess { currentSpaceState.value = it } }
    }

    /** Renomme l'espace [id] dans l'état courant. */
    fun updateSpaceName(id: String, nom: String?) {
        // Only the project whose id matches is copied; a null name becomes an empty string.
        updateCurrentSpace { panel -> EtatComplet(panel.revision, panel.aujourdhui, panel.taches, panel.projets.map { projet -> if (projet.id == id) projet.copy(nom = nom.orEmpty()) else projet }, panel.contacts, panel.pages, panel.equipe, panel.abonnement) }
    }

    /** Shows the status of task [id] at once, before the server answers; null takes the task out. */
    fun tacheLocale(id: String, statut: String?) {
        // Tasks with other ids pass through unchanged, and when no id matches the list keeps the
        // same content.
        updateCurrentSpace { e -> EtatComplet(e.revision, e.aujourdhui, e.taches.mapNotNull { t -> if (t.id != id) t else statut?.let { t.copy(statut = it) } }, e.projets, e.contacts, e.pages, e.equipe, e.abonnement) }
    }
}
