/*
 * Builds a JSON patch for one field, chosen by variant, from the task's current value. It then
 * launches ProjectSaver.maj on the saver's scope with the task id, the patch and the revision of
 * the model's task.
 */
package app.tasks

import kotlinx.coroutines.launch
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import app.donnees.api.Tache

class ItemFieldUpdater(
    private val ui: ProjectSaver,
    private val item: Tache,
    private val model: TaskModificationResponse,
    private val variant: Int,
) : () -> Unit {
    override fun invoke() {
        val id = item.id
        // variant 0: responsable, 1: projetId, otherwise: echeance
        val patch = buildJsonObject {
            when (variant) {
                0 -> {
                    put("responsable", ui.resolveElement(item.responsable))
                    // Focus is sent as true only when the model asks to keep it and the task is
                    // already focused.
                    if (model.garderFocus && item.focus)
                        put("focus", true)
                }

                1 -> put("projetId", ui.resolveElement(item.projetId))
                else -> put("echeance", ui.resolveElement(item.echeance))
            }
        }
        // This is null when the model holds no task.
        val revision = model.task?.revision
        ui.scope.launch { ui.maj(id, revision, patch) }
    }
}
