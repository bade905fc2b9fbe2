/*
 * Runs one suspendable element or project operation, chosen by the public constructor that built
 * it: update (mode 0), removal with undo (mode 1) or project creation (mode 2). Each constructor
 * packs its arguments into the shared firstArg, secondArg and key slots, and invoke casts them
 * back for its mode. Every branch edits local state through the view model and calls the api on
 * its container. The caller must therefore run invoke from a coroutine.
 */
package app.forms

import app.donnees.api.Project
import app.donnees.requests.deleteElement
import app.donnees.requests.updateElement
import kotlinx.serialization.json.JsonObject
import si.velmelio.app.R

/** Opérations sur les éléments d'un projet : mise à jour, retrait annulable et création de projet. */
class RetireFlow private constructor(
    private val mode: Int,
    private val viewModel: PageViewModel, private val attributes: JsonObject,
    private val firstArg: Any?, private val secondArg: Any?,
    private val key: String?,
) : suspend () -> Unit {

    constructor(
        viewModel: PageViewModel, attributes: JsonObject,
        onCreated: ((Project) -> String?)?, afterCreated: ((Project) -> Unit)?, key: String?,
    ) : this(2, viewModel, attributes, onCreated, afterCreated, key)

    constructor(viewModel: PageViewModel, attributes: JsonObject, projectId: String, name: String?) :
        this(1, viewModel, attributes, projectId, name, null)

    /**
     * Slot order differs here: elementId goes in firstArg, message in secondArg and projectId in
     * key.
     */
    constructor(viewModel: PageViewModel, projectId: String, elementId: String, attributes: JsonObject, message: String?) :
        this(0, viewModel, attributes, elementId, message, projectId)

    override suspend fun invoke() {
        when (mode) {
            0 -> {
                val elementId = firstArg as String
                val projectId = key as String
                // Mise à jour locale immédiate, puis remplacement par la version renvoyée par le serveur
                viewModel.editLocal(projectId) { viewModel.mergeElement(it, elementId, attributes) }
                val response = viewModel.container.api.updateElement(projectId, elementId, attributes)
                val element = response["element"]
                // If the response has no element, the locally merged version from the first edit
                // stays.
                if (element != null) {
                    viewModel.editLocal(projectId) { viewModel.replaceElement(it, elementId, element) }
                }
                // Runs whether or not the server returned an element.
                viewModel.notifyEdited()
                val message = secondArg as String?
                if (message != null) viewModel.showMessage(message)
            }
            1 -> {
                val projectId = firstArg as String
                // Without an id in the attributes, nothing is deleted and no message is shown.
                val elementId = viewModel.elementId(attributes) ?: return
                viewModel.container.api.deleteElement(projectId, elementId)
                // The local list changes only after deleteElement returns, so the server call
                // comes first here, unlike in the update path.
                viewModel.editLocal(projectId) { viewModel.removeElement(it, elementId) }
                viewModel.container.refresher.trigger()
                val message = viewModel.str(R.string.fe_retire, secondArg as String?)
                val actionLabel = viewModel.str(R.string.fe_annuler_action)
                // L'action du message recrée l'élément retiré
                viewModel.snackbar.show(message, actionLabel) { viewModel.restoreElement(projectId, attributes) }
            }
            else -> {
                val container = viewModel.container
                val project = container.createProject(attributes, true) { viewModel.prepareProject(key) }
                // A null result from createProject leaves the list, the refresh and both callbacks
                // untouched.
                if (project != null) {
                    container.updateProjects { it + project }
                    container.refresher.trigger()
                    val onCreated = firstArg as ((Project) -> String?)?
                    if (onCreated != null) {
                        // onCreated may return a message to show; null means the creation shows
                        // nothing.
                        val message = onCreated(project)
                        if (message != null) viewModel.showMessage(message)
                    }
                    val afterCreated = secondArg as ((Project) -> Unit)?
                    afterCreated?.invoke(project)
                }
            }
        }
    }
}
