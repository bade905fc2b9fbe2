/*
 * Applies one field change to a task through `ProjectSaver`, with `kind` choosing the field.
 * `projectId` carries the new value for every kind: the priority for 0, the project id for 1 and
 * the title otherwise. Only the project move shows a message afterwards, naming the destination or
 * saying the task left its project, and it offers an undo built from the save response.
 */
package app.tasks

import app.donnees.api.Tache
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import si.velmelio.app.R

class ProjectFieldUpdate(
    private val repository: ProjectSaver,
    private val item: Tache,
    private val projectId: String,
    private val kind: Int,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 ->
                repository.saveChanges(item, JsonObject(mapOf("priorite" to repository.resolveElement(projectId))))

            // A null response from `saveChanges` means no message is shown, since a failure has
            // already reported itself.
            1 -> {
                val response = repository.saveChanges(
                    item,
                    JsonObject(mapOf("projetId" to repository.resolveElement(projectId))),
                ) ?: return
                // The name is null if the space state is empty or no project matches the id, which
                // selects the "removed" text.
                val projectName = repository.session.currentSpace.state.value?.projets
                    ?.firstOrNull { it.id == projectId }?.name
                val message = if (projectName != null) {
                    repository.formatText(R.string.action_rangee_dans, projectName)
                } else {
                    repository.formatText(R.string.action_retiree_projet)
                }
                // The save response is passed to the undo action so it can work from the server's
                // result.
                repository.messages.show(
                    message,
                    repository.formatText(R.string.annuler),
                    ItemFieldUpdater(repository, item, response, 1),
                )
            }

            else ->
                repository.saveChanges(item, JsonObject(mapOf("titre" to JsonPrimitive(projectId))))
        }
    }
}
