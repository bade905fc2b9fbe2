package app.tasks2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.cockpit.AppContainer
import app.donnees.api.ApiClient
import app.donnees.api.ApiException
import data.SubTask
import data.Task
import feedback.FeedbackHost
import java.time.Instant
import java.util.regex.Pattern
import jobs.ViewModelJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import members.MemberNames
import si.velmelio.app.R
import app.ui.handlers.StringUtils
import app.tasks.ConnectionInfo
import app.tasks.ErrorMessages
import app.tasks.ResourceMessage
import app.tasks.TacheComposables
import ui.TaskEvent
import app.tasks.TaskModificationResponse

class TaskViewModel(
    val container: AppContainer,
    val taskId: String
) : ViewModel() {
    /**
     * Holds the job started by restartSyncJob so the next restart can cancel it first.
     */
    var syncJob: Job? = null
    val api = container.api

    // Starts from the cached copy of the task, if the current space has one
    val taskState = MutableStateFlow(
        TaskState(
            container.currentSpace.state.value?.tasks?.find { task -> task.id == taskId },
            true,
            false,
            null,
            false
        )
    )
    val taskStateView = taskState.asStateFlow()

    /**
     * tryEmit never suspends; with eight buffered slots, further messages are dropped while no
     * collector keeps up.
     */
    val eventState = MutableSharedFlow<Message>(extraBufferCapacity = 8)
    val eventStateView = eventState.asSharedFlow()

    val conflictState = MutableStateFlow<ConflictInfo?>(null)
    val conflictStateView = conflictState.asStateFlow()

    val syncMutex = Mutex()

    /**
     * Runs a refresh and a separate TaskJob of kind 0 as soon as the model exists.
     */
    init {
        refresh()
        viewModelScope.launch(block = TaskJob(this, null, 0))
    }

    fun saveTaskUpdate(update: JsonObject, version: String?) {
        // Runs on the container scope, so the save is not cancelled when this view model is
        // cleared.
        container.scope.launch(block = TaskUpdateJob(this, version, update, null))
    }

    fun sendUpdate(update: JsonObject, portee: CoroutineScope = viewModelScope) {
        portee.launch(block = ViewModelJob(this, update, null, 12))
    }

    fun toggleDone(feedback: FeedbackHost) {
        val current: Task = taskState.value.task ?: return
        val done = current.isDone()
        setTask(
            if (done) {
                current.copy(status = "a_faire", doneAt = null)
            } else {
                current.copy(status = "fait", doneAt = Instant.now().toString())
            }
        )
        viewModelScope.launch(block = ToggleDoneJob(this, feedback, done, current, null))
    }

    fun setField(valeur: JsonElement, key: String) {
        sendUpdate(JsonObject(mapOf(key to valeur)))
    }

    fun refresh() {
        viewModelScope.launch(block = TaskJob(this, null, 1))
    }

    fun showMessage(message: ConnectionInfo, action: ResourceMessage?, onAction: (() -> Unit)?) {
        eventState.tryEmit(Message(listOf(message), action, onAction))
    }

    suspend fun syncTask(h: JsonObject): TaskModificationResponse? {
        // Returns null without sending anything when no task is loaded.
        val previous = taskState.value.task ?: return null
        // Applied locally first, reverted if the server rejects it
        setTask(TacheComposables.mergeFields(previous, h))
        // The lock serialises sends so each one reads the version left by the previous response.
        return syncMutex.withLock {
            var payload = h
            // Prefers the version now in state, which may have been updated since previous was
            // read.
            val version = taskState.value.task?.version ?: previous.version
            if (version != null) {
                // The known version goes out as siMaj so the server can reject a change made
                // against a stale copy.
                payload = JsonObject(payload + ("siMaj" to JsonPrimitive(version)))
            }
            try {
                val result = container.patchTask(payload, false, SyncCallback(this, null, 0))
                // A null result means nothing was applied: the local change is undone and the task
                // reloaded.
                if (result == null) {
                    setTask(previous)
                    refresh()
                    null
                } else {
                    val response = TacheComposables.parseTacheChange(result)
                    response.task?.let { setTask(it) }
                    // Restarted after every accepted change so the sync job starts from the newest
                    // copy.
                    restartSyncJob()
                    container.changes.notifyChanged()
                    response
                }
            } catch (e: ApiException) {
                if (e.code != "conflit") {
                    // A missing task keeps the optimistic copy and only flags notFound.
                    if (e.status == 404) {
                        taskState.update { it.copy(notFound = true) }
                    } else {
                        setTask(previous)
                        showMessage(ErrorMessages.toError(e), null, null)
                    }
                } else {
                    // Someone else changed the task: take the server copy if it came along
                    val serverTask = e.details?.get("actuelle")?.let {
                        runCatching { ApiClient.json.decodeFromJsonElement(Task.serializer(), it) }.getOrNull()
                    }
                    val by = e.details?.get("par")?.jsonPrimitive?.contentOrNull
                    var name = MemberNames.displayName(container.currentSpace.state.value?.team, by)
                    // Falls back from the team name to the member list, then the raw id, then a
                    // localized placeholder.
                    if (name.isEmpty()) {
                        name = container.members.state.value.find { it.id == by }?.name
                            ?: by
                            ?: StringUtils.localized("Quelqu'un", "Someone")
                    }
                    if (serverTask != null) {
                        setTask(serverTask)
                    } else {
                        refresh()
                    }
                    showMessage(ResourceMessage(R.string.tache_conflit, listOf(name)), null, null)
                }
                // Every ApiException path returns null, including a conflict that was resolved
                // locally.
                null
            } catch (e: Exception) {
                setTask(previous)
                showMessage(ErrorMessages.toError(e), null, null)
                null
            }
        }
    }

    fun updateSubTasks(list: ArrayList<SubTask>) {
        val array = JsonArray(list.map { subTask ->
            JsonObject(buildMap<String, JsonElement> {
                // New subtasks have no id and are sent without the key.
                subTask.id?.let { put("id", JsonPrimitive(it)) }
                put("titre", JsonPrimitive(subTask.title))
                put("fait", JsonPrimitive(subTask.done))
            })
        })
        sendUpdate(JsonObject(mapOf("sousTaches" to array)))
    }

    fun editTitle(titre: String, notes: String, detached: Boolean) {
        val current: Task = taskState.value.task ?: return
        val changes = mutableMapOf<String, JsonElement>()
        val pattern = Pattern.compile("\\s+")
        // Runs of whitespace collapse to one space, so "  a \n b " becomes "a b".
        val collapsed = pattern.matcher(titre).replaceAll(" ").trim()
        // A title left empty after trimming is saved as a localized placeholder.
        val next = collapsed.ifEmpty { StringUtils.localized("Sans titre", "Untitled") }
        if (next != current.title) {
            changes["titre"] = JsonPrimitive(next)
        }
        if (notes != (current.notes ?: "")) {
            changes["notes"] = JsonPrimitive(notes)
        }
        // Nothing is sent when neither field changed.
        if (changes.isNotEmpty()) {
            // Detached edits run on the container scope so they outlive closing the screen.
            sendUpdate(JsonObject(changes), if (detached) container.scope else viewModelScope)
        }
    }

    fun setTask(task: Task) {
        taskState.update { it.copy(task = task) }
        // Every local change is also published so other views of the task follow it.
        container.publish(TaskEvent(task, 3))
    }

    fun restartSyncJob() {
        syncJob?.cancel(null)
        syncJob = viewModelScope.launch(block = TaskJob(this, null, 3))
    }
}
