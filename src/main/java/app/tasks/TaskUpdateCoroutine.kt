/*
 * Runs one server update for a task as a coroutine body, chosen by kind. Kind 0 sends echeance, 1
 * sends focus and 2 sends statut, each as a one-field JSON object to updateTask. Any other kind
 * restores the task from the trash. Every branch turns a failure into text through toError and
 * shows it through the controller's messages without an action, then hides progress.
 */
package app.tasks

import app.donnees.api.Tache
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

internal class TaskUpdateCoroutine(
    private val viewModel: TaskController,
    private val task: Tache, private val kind: Int
) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> {
                runCatching {
                    val api = viewModel.api
                    val tache = task

                    // A null echeance is sent as an explicit JsonNull instead of being left out of
                    // the object.
                    val echeance = tache.echeance;
                    val maptr = buildMap {
                        put(
                            "echeance", echeance?.let {
                                JsonPrimitive(it)
                            } ?: JsonNull)
                    };
                    api.updateTask(tache.id, JsonObject(maptr))
                }.onFailure { viewModel.messages.submitText(toError(it).toText(viewModel.contexte), null, null) }
                // The progress indicator is hidden whether or not the request succeeded; a failure
                // is shown as a message.
                viewModel.hideProgress()
            }

            1 -> {
                runCatching {
                    val api = viewModel.api
                    val tache = task

                    api.updateTask(
                        tache.id,
                        JsonObject(buildMap { put("focus", JsonPrimitive(tache.focus)) })
                    )
                }.onFailure { viewModel.messages.submitText(toError(it).toText(viewModel.contexte), null, null) }
                viewModel.hideProgress()
            }

            2 -> {
                runCatching {
                    val api = viewModel.api
                    val tache = task

                    api.updateTask(
                        tache.id,
                        JsonObject(buildMap { put("statut", JsonPrimitive(tache.statut)) })
                    )
                }.onFailure { viewModel.messages.submitText(toError(it).toText(viewModel.contexte), null, null) }
                viewModel.hideProgress()
            }

            else -> {
                runCatching {
                    val api = viewModel.api
                    val tache = task

                    // Restoring needs only the id, so no JSON body is built.
                    api.restoreFromTrash(tache.id)
                }.onFailure { viewModel.messages.submitText(toError(it).toText(viewModel.contexte), null, null) }
                viewModel.hideProgress();
            }
        }
    }
}
