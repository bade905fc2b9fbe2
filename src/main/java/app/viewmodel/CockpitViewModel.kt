/*
 * Exposes the container's flows to the main screen and turns one-shot intent requests (shared
 * text, notices, links) into actions. Each handler first clears the container state it consumes,
 * so a request is acted on only once. start and refresh reload data through DataLoader. The
 * shared-text upload runs in the container's scope, so it goes on even after the calling effect is
 * cancelled.
 */
package app.viewmodel

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.cockpit.AppContainer
import app.cockpit.DataLoader
import app.cockpit.Partage
import app.routes.RouteTache
import app.routes.TabActions
import app.routes.navigateFromAddress
import app.tasks.ScopedTextLauncher
import app.tasks.getContainer
import app.tasks.toError
import app.tasks.toText
import kotlinx.coroutines.launch
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import si.velmelio.app.R

/**
 * La vue de l'écran principal sur le conteneur : l'état, le filtre de personne, la session et les
 * demandes venues des intents (partage, action, lien, message).
 */
class CockpitViewModel(val container: AppContainer) {
    /**
     * state, capabilities and etat all read the same container.currentSpace.
     */
    val state = container.currentSpace
    val filter = container.savedUser
    val session = container.sessionStore
    val capabilities = container.currentSpace
    val pendingAction = container.exportState
    val pendingRequest = container.searchState
    val notice = container.shareState
    val deepLink = container.userState
    val etat = container.currentSpace
    /** Les créneaux occupés de l'agenda, d'hier à trois semaines. */
    val occupes = container.members

    /** Charge l'état de l'espace à l'ouverture de l'écran. */
    fun start() {
        container.restartRefresh()
        // The load runs in container.scope, so start returns before it finishes and the load is
        // not tied to the caller.
        container.scope.launch { DataLoader(container, 0, null).run() }
    }

    /** Recharge l'état et les créneaux occupés (tirer pour rafraîchir). */
    suspend fun refresh() {
        // If loadState fails, currentSpaceState keeps its old value, but DataLoader still runs,
        // and refresh suspends until it is done.
        runCatching { container.api.loadState() }.onSuccess { container.currentSpaceState.value = it }
        DataLoader(container, 0, null).run()
    }

    /** Un texte partagé devient une tâche ; « ouvrir » l'affiche. */
    fun handleRequest(request: Partage?, notifier: ScopedTextLauncher, context: Context, actions: TabActions) {
        // A null request means nothing was shared.
        if (request == null) return
        // Effacé avant l'envoi : un échec n'est pas renvoyé depuis le même partage. L'envoi se fait
        // dans la portée du conteneur, que l'effet annulé par cet effacement n'arrête pas.
        container.searchState.value = null
        container.scope.launch {
            runCatching { container.api.createCapture(request.titre, request.texte, request.lien) }
                .onSuccess { reponse ->
                    val tache = reponse["tache"]?.jsonObject
                    // If the reply has no task or no id, the notice still shows, but its "open"
                    // action does nothing. The title falls back to empty.
                    val id = tache?.get("id")?.jsonPrimitive?.contentOrNull
                    val titre = tache?.get("titre")?.jsonPrimitive?.contentOrNull ?: ""
                    // The refresh is restarted only after the capture succeeds.
                    container.restartRefresh()
                    notifier.submitText(context.getString(R.string.partage_range, titre), context.getString(R.string.ouvrir)) {
                        if (id != null) actions.navigator.navigate(RouteTache(id))
                    }
                }
                .onFailure { notifier.submitText(toError(it).toText(context), null) {} }
        }
    }

    /**
     * Clears shareState before showing the text, so the same notice is not shown twice. A null
     * text does nothing, and the notice has no action.
     */
    fun showNotice(texte: String?, notifier: ScopedTextLauncher) {
        if (texte == null) return
        container.shareState.value = null
        notifier.submitText(texte, null) {}
    }

    /** Un lien interne (`#/semaine`…) ou l'identifiant d'une tâche à ouvrir. */
    fun openLink(lien: String?, actions: TabActions) {
        if (lien == null) return
        container.userState.value = null
        // For example, "#/semaine" or "/x" goes through navigateFromAddress, while "abc12" is
        // taken as a task id and opens RouteTache("abc12").
        if (lien.startsWith("#") || lien.startsWith("/")) actions.navigator.navigateFromAddress(lien)
        else actions.navigator.navigate(RouteTache(lien))
    }
}

/** La vue sur le conteneur, pour les écrans du graphe de navigation. */
@Composable
fun cockpitViewModel(): CockpitViewModel {
    val container = getContainer()
    // Keyed on the container, so the same instance survives recomposition and a new one is built
    // only when the container changes.
    return remember(container) { CockpitViewModel(container) }
}
