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
 * Loads the sources, the probes and the profile into the view model's state (kind 0 and 1 alike);
 * a failed source list is kept as the state's error.
 */
internal fun ProjectFetchTask(viewModel: ProjectViewModel, unused: Any?, kind: Int): suspend CoroutineScope.() -> Unit = {
    val api = viewModel.container.api
    viewModel.mutableState.update { it.copy(actualisation = true) }
    runCatching { api.fetchGet("/api/sources", ListeSources.serializer()).sources }
        .onSuccess { sources -> viewModel.mutableState.update { it.copy(sources = sources, erreur = null) } }
        .onFailure { e -> viewModel.mutableState.update { it.copy(erreur = toError(e)) } }
    runCatching { api.loadProbes().espaces }.onSuccess { sondes -> viewModel.mutableState.update { it.copy(sondes = sondes) } }
    runCatching { api.fetchGet("/api/moi", Moi.serializer()) }.onSuccess { moi -> viewModel.mutableState.update { it.copy(moi = moi) } }
    viewModel.mutableState.update { it.copy(actualisation = false) }
}

/** Reloads on each change of the synced state (500 ms debounce) and every 60 s. */
@OptIn(FlowPreview::class)
internal fun ProjectListenTask(viewModel: ProjectViewModel, unused: Any?, kind: Int): suspend CoroutineScope.() -> Unit = {
    if (kind == 1) {
        launch { viewModel.container.currentSpace.drop(1).debounce(500).collect { viewModel.refresh() } }
        while (true) {
            delay(60_000)
            viewModel.refresh()
        }
    }
}

/** Selecting a space reloads its sources. */
internal fun ProjectSelectTask(viewModel: ProjectViewModel, projetId: String, unused: Any?, kind: Int): suspend CoroutineScope.() -> Unit =
    ProjectFetchTask(viewModel, null, kind)
