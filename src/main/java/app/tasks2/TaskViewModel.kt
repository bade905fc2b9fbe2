/*
 * A view model for one task that keeps a local copy and pushes edits to the server. taskState
 * starts from the copy cached in the current space, and loaders launched at construction refresh
 * it. Most edits build a JSON patch and pass it to syncTask, which applies the patch locally at
 * once, sends it under a mutex with the known version, then keeps, replaces or reverts the local
 * copy depending on the outcome. setTask mirrors every change into the container's current space
 * so other screens see it. One-off messages go out through eventState, and conflictState holds the
 * journal or panel loading state.
 */
package app.tasks2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.cockpit.AppContainer
import app.donnees.api.ApiClient
import app.donnees.api.ApiException
import app.donnees.api.EtatComplet
import app.donnees.api.SousTache
import app.donnees.api.Tache
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import app.donnees.api.Livrable
import app.model.AccessMessages
import app.donnees.api.Recurrence
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.jsonObject
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import si.velmelio.app.R
import i18n.tr
import app.tasks.ConnectionInfo
import app.tasks.ResourceMessage
import app.tasks.ReponseModification
import app.tasks.mergeFields
import app.tasks.parseTacheChange
import app.tasks.toError

class TaskViewModel(
    val container: AppContainer,
    val taskId: String
) : ViewModel() {
    /**
     * Holds the single loader that restartSyncJob replaces. It is null until the first successful
     * sync.
     */
    var syncJob: Job? = null
    val api = container.api

    // Starts from the cached copy of the task, if the current space has one
    val taskState = MutableStateFlow(
        TaskState(
            container.currentSpace.value?.taches?.find { task -> task.id == taskId },
            true,
            false,
            null,
            false
        )
    )
    val taskStateView = taskState.asStateFlow()

    /**
     * showMessage uses tryEmit, which never suspends. A message is dropped when the eight-slot
     * buffer is full, or when nobody is collecting.
     */
    val eventState = MutableSharedFlow<TaskEvent>(extraBufferCapacity = 8)
    val eventStateView = eventState.asSharedFlow()

    val conflictState = MutableStateFlow<JournalContent?>(null)
    val conflictStateView = conflictState.asStateFlow()

    /**
     * Serialises server round trips, so each request reads the version left by the previous one.
     */
    val syncMutex = Mutex()

    init {
        refresh()
        viewModelScope.launch { TaskLoader(0, this@TaskViewModel).run() }
    }

    fun saveTaskUpdate(update: JsonObject, version: String?) {
        // Runs on the container's scope so the save outlives this view model.
        container.scope.launch { ResponsibleUpdater(0, this@TaskViewModel, version, data = update).run() }
    }

    /**
     * Callers can pass a longer-lived scope, as editTitle does, so the save survives the screen
     * closing.
     */
    fun sendUpdate(update: JsonObject, portee: CoroutineScope = viewModelScope) {
        portee.launch { syncTask(update) }
    }

    fun toggleDone(onFinished: (suspend () -> Unit)? = null) {
        val current: Tache = taskState.value.task ?: return
        val done = current.fait
        // The state flips locally before the server answers. The coroutine gets the prior done
        // flag and the unmodified copy.
        setTask(
            if (done) {
                current.copy(statut = "a_faire", faitLe = null)
            } else {
                current.copy(statut = "fait", faitLe = Instant.now().toString())
            }
        )
        viewModelScope.launch { CompleteTaskCoroutine(this@TaskViewModel, onFinished, done, current)() }
    }

    fun setField(valeur: JsonElement, key: String) {
        sendUpdate(JsonObject(mapOf(key to valeur)))
    }

    fun refresh() {
        viewModelScope.launch { TaskLoader(1, this@TaskViewModel).run() }
    }

    fun showMessage(message: ConnectionInfo, action: ResourceMessage?, onAction: (() -> Unit)?) {
        eventState.tryEmit(Message(listOf(message), action, onAction))
    }

    /**
     * Returns the parsed response only on success. It returns null when no task is loaded and on
     * every failure path.
     */
    suspend fun syncTask(h: JsonObject): ReponseModification? {
        val previous = taskState.value.task ?: return null
        // Applied locally first, reverted if the server rejects it
        setTask(mergeFields(previous, h))
        return syncMutex.withLock {
            var payload = h
            // Read inside the lock, so a queued update picks up the version saved by the update
            // before it. It falls back to the copy taken before the local merge.
            val version = taskState.value.task?.maj ?: previous.maj
            if (version != null) {
                payload = JsonObject(payload + ("siMaj" to JsonPrimitive(version)))
            }
            try {
                val result = container.sendWithConfirmation(payload, false) { PatchTaskCoroutine(this@TaskViewModel, 0, it).invoke() as JsonObject }
                // A null result reverts the local change and reloads the task.
                if (result == null) {
                    setTask(previous)
                    refresh()
                    null
                } else {
                    val response = parseTacheChange(result)
                    response.tache?.let { setTask(it) }
                    // After success, the sync loader is restarted and the container refresh is
                    // restarted.
                    restartSyncJob()
                    container.restartRefresh()
                    response
                }
            } catch (e: ApiException) {
                // A 404 marks the task as not found and keeps the local state. Any other
                // non-conflict error reverts and shows the error.
                if (e.code != "conflit") {
                    if (e.status == 404) {
                        taskState.update { it.copy(notFound = true) }
                    } else {
                        setTask(previous)
                        showMessage(toError(e), null, null)
                    }
                } else {
                    // Someone else changed the task: take the server copy if it came along
                    val serverTask = e.details?.get("actuelle")?.let {
                        // A server copy that fails to decode counts as absent, so the task is
                        // reloaded instead.
                        runCatching { ApiClient.json.decodeFromJsonElement(Tache.serializer(), it) }.getOrNull()
                    }
                    val by = e.details?.get("par")?.jsonPrimitive?.contentOrNull
                    // Falls back from the team name to the raw id, then a localized placeholder.
                    val name = container.currentSpace.value?.equipe?.findPerson(by)?.nom
                        ?: by
                        ?: tr("Quelqu'un", "Someone")
                    if (serverTask != null) {
                        setTask(serverTask)
                    } else {
                        refresh()
                    }
                    showMessage(ResourceMessage(R.string.tache_conflit, listOf(name)), null, null)
                }
                null
            } catch (e: Exception) {
                // Any other exception also reverts the local change.
                setTask(previous)
                showMessage(toError(e), null, null)
                null
            }
        }
    }

    fun updateSubTasks(list: List<SousTache>) {
        val array = JsonArray(list.map { subTask ->
            JsonObject(buildMap<String, JsonElement> {
                // New subtasks have no id, so the key is left out. The whole list replaces the
                // stored one.
                subTask.id?.let { put("id", JsonPrimitive(it)) }
                put("titre", JsonPrimitive(subTask.titre))
                put("fait", JsonPrimitive(subTask.fait))
            })
        })
        sendUpdate(JsonObject(mapOf("sousTaches" to array)))
    }

    fun editTitle(titre: String, notes: String, detached: Boolean) {
        val current: Tache = taskState.value.task ?: return
        val changes = mutableMapOf<String, JsonElement>()
        val pattern = Pattern.compile("\\s+")
        // Runs of whitespace collapse to one space and the ends are trimmed: "  a \n b " becomes
        // "a b". An empty result falls back to a localized "Untitled".
        val collapsed = pattern.matcher(titre).replaceAll(" ").trim()
        val next = collapsed.ifEmpty { tr("Sans titre", "Untitled") }
        if (next != current.titre) {
            changes["titre"] = JsonPrimitive(next)
        }
        // Null notes compare as empty, so clearing already-empty notes sends nothing.
        if (notes != (current.notes ?: "")) {
            changes["notes"] = JsonPrimitive(notes)
        }
        // Nothing is sent when neither the title nor the notes changed.
        if (changes.isNotEmpty()) {
            sendUpdate(JsonObject(changes), if (detached) container.scope else viewModelScope)
        }
    }

    fun setTask(task: Tache) {
        taskState.update { it.copy(task = task) }
        // Replaces the entry with the same id. If the space has no such task, the list is left
        // unchanged.
        container.updateCurrentSpace { etat ->
            EtatComplet(etat.revision, etat.aujourdhui, etat.taches.map { if (it.id == task.id) task else it }, etat.projets, etat.contacts, etat.pages, etat.equipe, etat.abonnement)
        }
    }

    fun restartSyncJob() {
        // Cancelling first keeps at most one sync loader running.
        syncJob?.cancel(null)
        syncJob = viewModelScope.launch { TaskLoader(3, this@TaskViewModel).run() }
    }

    /* ——— What the task sheet asks for ——— */

    /** Reads the task's history into [conflictState]. */
    fun loadJournal() {
        // Empty is shown while the request runs, and the result or error then replaces it.
        conflictState.value = JournalContent.Empty
        viewModelScope.launch {
            conflictState.value = try {
                val journal = api.getJournal(taskId)
                JournalContent.Lines(journal.lignes, journal.tronquee)
            } catch (e: Exception) {
                Erreur(toError(e))
            }
        }
    }

    /** The reminder at [date] (today when null) and the time typed. */
    fun setRappel(date: LocalDate?, texte: String): Boolean {
        val heure = lireHeure(texte) ?: return false
        // For example, "9h30" with a null date becomes today at 09:30 in the device's zone, sent
        // as an Instant string. An unreadable time sends nothing and returns false.
        val quand = (date ?: LocalDate.now()).atTime(heure).atZone(ZoneId.systemDefault()).toInstant()
        setField(JsonPrimitive(quand.toString()), "rappel")
        return true
    }

    /** Lower-case id: other character runs become '-', edges trimmed, at most 40 characters. */
    fun creerAgent(nom: String) {
        // Accented and other non-ASCII letters also become '-'. For example, " Mon Agent! "
        // becomes "mon-agent". An empty result sends nothing.
        val id = nom.trim().lowercase().replace(Regex("[^a-z0-9_-]+"), "-").trim('-').take(40)
        if (id.isNotEmpty()) setField(JsonPrimitive(id), "agent")
    }

    /** Creates a space and puts the task in it. */
    fun creerProjet(nom: String, couleur: String?) {
        viewModelScope.launch {
            try {
                val projet = api.createProject(nom, couleur)
                // Called directly, so a failed update is handled inside syncTask. This catch only
                // sees failures from creating the project.
                syncTask(JsonObject(mapOf("projetId" to JsonPrimitive(projet.id))))
            } catch (e: Exception) {
                showMessage(toError(e), null, null)
            }
        }
    }

    fun ajouterLivrable(titre: String, valeur: String, type: String = AccessMessages.classifyValue(valeur)) {
        val task = taskState.value.task ?: return
        // Existing deliverables are re-encoded and the new one is appended without an id. The full
        // list is sent.
        val liste = task.livrables.map { ApiClient.json.encodeToJsonElement(Livrable.serializer(), it) } +
            JsonObject(mapOf("titre" to JsonPrimitive(titre), "type" to JsonPrimitive(type), "valeur" to JsonPrimitive(valeur)))
        sendUpdate(JsonObject(mapOf("livrables" to JsonArray(liste))))
    }

    fun retirerLivrable(id: String) {
        val task = taskState.value.task ?: return
        // The filtered list is sent even when no deliverable has this id.
        setField(JsonArray(task.livrables.filter { it.id != id }.map { ApiClient.json.encodeToJsonElement(Livrable.serializer(), it) }), "livrables")
    }

    /** Reads a file (off the main thread), uploads it and adds it to the deliverables. */
    fun deposerFichier(lire: () -> ByteArray?, type: String, nom: String) {
        viewModelScope.launch {
            try {
                // A null read stops silently, with no upload and no message.
                val contenu = withContext(Dispatchers.IO) { lire() } ?: return@launch
                val fichier = api.uploadFile(contenu, type)
                // The uploaded file's id is stored as the value, with type "fichier".
                ajouterLivrable(nom, fichier.id, "fichier")
            } catch (e: Exception) {
                showMessage(toError(e), null, null)
            }
        }
    }

    /** A copy of the task, offered to open. */
    fun dupliquer() {
        val task = taskState.value.task ?: return
        viewModelScope.launch { CreateTaskCoroutine(this@TaskViewModel, task, 0)() }
    }

    /** Deletes the task (on the container's scope: the sheet closes) and offers to restore it. */
    fun supprimer() {
        val task = taskState.value.task ?: return
        container.scope.launch { CreateTaskCoroutine(this@TaskViewModel, task, 1)() }
    }

    /** Adds the task to the day of the one who holds it, or takes it out. */
    fun basculerJournee() {
        val task = taskState.value.task ?: return
        // Turning focus off is a plain field patch, while turning it on goes through a loader
        // instead.
        if (task.focus) setField(JsonPrimitive(false), "focus")
        else viewModelScope.launch { TaskLoader(2, this@TaskViewModel).run() }
    }

    companion object {
        fun lireHeure(texte: String): LocalTime? {
            // Accepts forms such as "9", "9h", "9:", "9.30" and "14H05", since the text is trimmed
            // and lower-cased first. Minutes need exactly two digits, so "9:3" is rejected.
            val m = Regex("^(\\d{1,2})(?:[:h.](\\d{2})?)?$").matchEntire(texte.trim().lowercase()) ?: return null
            val h = m.groupValues[1].toInt()
            // A missing minute part means zero: "9h" gives 09:00.
            val min = m.groupValues[2].ifEmpty { "0" }.toInt()
            // Out-of-range values such as "25" or "9:75" give null.
            return if (h in 0..23 && min in 0..59) LocalTime.of(h, min) else null
        }
    }
}
