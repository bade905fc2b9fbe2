/*
 * Builds the suspend blocks that load a space view model's data and keep it current. The fetch
 * block raises actualisation, runs one PollingLoop pass, then reads the probes and the profile,
 * then lowers the flag. A failure in either read leaves that part of the state as it was. The
 * listen block acts only for kind 1. Selecting a space runs the fetch block.
 */
package app.agenda3

import androidx.lifecycle.viewModelScope
import app.donnees.api.ListeSources
import app.donnees.api.Moi
import app.tasks.toError
import app.tasks.ConnectionInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Loads the sources ([PollingLoop.runOnce]), the probes and the profile into the view model's state
 * (kind 0 and 1 alike); a failed source list is kept as the state's error.
 */
internal fun ProjectFetchTask(viewModel: ProjectViewModel, unused: Any?, kind: Int): suspend CoroutineScope.() -> Unit = {
    val api = viewModel.container.api
    viewModel.mutableState.update { it.copy(actualisation = true) }
    viewModel.refreshInProgress = true
    PollingLoop(viewModel).runOnce()
    runCatching { api.loadProbes().espaces }.onSuccess { sondes -> viewModel.mutableState.update { it.copy(sondes = sondes) } }
    runCatching { api.fetchGet("/api/moi", Moi.serializer()) }.onSuccess { moi -> viewModel.mutableState.update { it.copy(moi = moi) } }
    viewModel.mutableState.update { it.copy(actualisation = false) }
}

/** Reloads on each change of the synced state (500 ms debounce) and every 60 s ([PollingLoop]). */
@OptIn(FlowPreview::class)
internal fun ProjectListenTask(viewModel: ProjectViewModel, unused: Any?, kind: Int): suspend CoroutineScope.() -> Unit = {
    if (kind == 1) {
        // The same PollingLoop instance is given to both the change watcher and the periodic tick.
        val boucle = PollingLoop(viewModel)
        // Launched as a child coroutine so that watching runs beside the tick instead of waiting
        // for it. Both end when this block's scope is cancelled.
        launch { boucle.watchChanges() }
        // Runs in this block's own coroutine, after the watcher has been launched.
        boucle.tick()
    }
}

/** Selecting a space reloads its sources. */
internal fun ProjectSelectTask(viewModel: ProjectViewModel, projetId: String, unused: Any?, kind: Int): suspend CoroutineScope.() -> Unit =
    ProjectFetchTask(viewModel, null, kind)
