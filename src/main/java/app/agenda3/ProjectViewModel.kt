/*
 * Holds a project screen's state in a StateFlow of ProjectUiState and sends one-off events through
 * a SharedFlow. Construction calls refresh, then also launches a fetch task and a listen task with
 * flag 0. All of these run in viewModelScope, so they are cancelled when the view model is
 * cleared. upsertSource edits the source list in the state, while project selection and
 * single-source reads are handed to tasks.
 */
package app.agenda3

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.cockpit.AppContainer
import app.donnees.api.Source
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ProjectViewModel(
	val container: AppContainer
) : ViewModel() {
	/**
	 * Set only by refresh and never reset here, so later refresh calls start only a fetch.
	 */
	var listening = false
	/** On while the source list loads ([PollingLoop.runOnce]). */
	var refreshInProgress = false
	val mutableState = MutableStateFlow(ProjectUiState(null, null, emptyMap(), null, false))
	val state: StateFlow<ProjectUiState> = mutableState.asStateFlow()
	/**
	 * Exposes the mutable flow itself, not the read-only state.
	 */
	val uiState get() = mutableState
	/**
	 * Up to eight events can wait in the buffer for slow collectors before emit has to suspend.
	 */
	val mutableEvents = MutableSharedFlow<Any>(extraBufferCapacity = 8)
	val events: SharedFlow<Any> = mutableEvents.asSharedFlow()

	init {
		refresh()
		viewModelScope.launch(block = ProjectFetchTask(this, null, 0))
		viewModelScope.launch(block = ProjectListenTask(this, null, 0))
	}

	// Remplace la source de même id, ou l'ajoute en fin de liste
	fun upsertSource(source: Source?) {
		// A null source changes nothing.
		if (source != null) {
			val id = source.id
			// update may run the lambda again if the state changes at the same time, so the lambda
			// only computes a new copy. With [a, b], b' gives [a, b'] and c gives [a, b, c]; a
			// null list counts as empty.
			mutableState.update { current ->
				val sources = current.sources ?: emptyList()
				val list = if (sources.any { it.id == id }) {
					sources.map { if (it.id == id) source else it }
				} else {
					sources + source
				}
				current.copy(sources = list)
			}
		}
	}

	fun refresh() {
		// L'écoute ne démarre qu'une fois
		if (!listening) {
			listening = true
			viewModelScope.launch(block = ProjectListenTask(this, null, 1))
		}
		// A fetch is launched on every call, even when the listener is already running.
		viewModelScope.launch(block = ProjectFetchTask(this, null, 1))
	}

	/** Reads a source now (renew) and says what it read, through [events]. */
	suspend fun refresh(id: String) = IndiceLoader(0, this, id).invoke(viewModelScope)

	companion object {
		@JvmStatic
		fun selectProject(viewModel: ProjectViewModel, projetId: String) {
			viewModel.viewModelScope.launch(block = ProjectSelectTask(viewModel, projetId, null, 1))
		}
	}
}
