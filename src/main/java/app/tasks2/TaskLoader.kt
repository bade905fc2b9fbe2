package app.tasks2

import app.donnees.api.ApiException
import app.donnees.api.Tache
import app.tasks.toError
import app.tasks.ResourceMessage
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.drop
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import app.donnees.api.encodePathSegment
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import si.velmelio.app.R

/**
 * Background jobs of the task screen, chosen by kind: react to store updates,
 * load the task, add it to today's focus, or briefly raise the saved flag.
 */
class TaskLoader(val kind: Int, val viewModel: TaskViewModel){
	suspend fun run() {
		when (kind) {
			// Store updates are debounced for 250 ms, so a burst of changes triggers one
			// collection.
			0 -> debounceContainer()
			1 -> loadTache()
			2 -> markFocus()
			else -> pulseSaved()
		}
	}
	suspend fun  pulseSaved(){
		val e = viewModel.taskState
		e.update { it.copy(saved = true) }
		// The saved flag stays true for 1.2 seconds, then clears even if another save happened
		// meanwhile.
		delay(1200)
		e.update { it.copy(saved = false) }
	}
	suspend fun  markFocus(){
		// The message is shown only when the sync succeeds and the returned task has an assignee.
		val event = viewModel.syncTask(buildJsonObject { put("focus", true) })
		event?.let {
			if (event.attribueeA != null) viewModel.showMessage(ResourceMessage(R.string.action_prise_journee), ResourceMessage(
				R.string.annuler)) {
				viewModel.saveTaskUpdate(JsonObject(mapOf("focus" to JsonPrimitive(false), "responsable" to JsonNull)), event.tache?.maj)
			}
		}
	}
	suspend fun  debounceContainer(){
		// A new state of the space reloads the task from the server.
		viewModel.container.currentSpace.drop(1)
			.debounce(250)
			.collect { viewModel.refresh() }
	}
	suspend fun loadTache() {
		val e = viewModel.taskState
		try {
			// The task id is path-encoded before it goes into the path.
			val loaded = viewModel.api.fetchGet(
				"/api/taches/" + viewModel.taskId.encodePathSegment(),
				Tache.serializer(),
			)
			// Do not overwrite the state while a sync is running.
			if (viewModel.syncMutex.isLocked) return
			// A successful load also clears any earlier notFound or error.
			e.update { it.copy(task = loaded, loading = false, notFound = false, error = null) }
		} catch (h0: ApiException) {
			// A 404 is reported as notFound with no error; other API failures become an error
			// message.
			e.update { it.copy(loading = false, notFound = h0.status == 404, error = if (h0.status == 404) null else toError(h0)) }
		} catch (ex: Exception) {
			// Any other exception keeps notFound as it was and sets only the error.
			e.update { it.copy(loading = false, error = toError(ex)) }
		}
	}
}
