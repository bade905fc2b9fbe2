/*
 * Saves responsable, and sometimes focus, after a modification response. The task's maj value from
 * the response is passed along with the body, or null when the response carries no task.
 */
package app.tasks2

import app.donnees.api.Tache
import app.tasks.ReponseModification
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

internal class TaskDetailsAction(
    private val viewModel: TaskViewModel,
    private val state: ReponseModification,
    private val task: Tache,
    private val variant: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (variant) {
            0 -> viewModel.saveTaskUpdate(JsonObject(buildMap<String, JsonElement> {
                put("responsable", JsonPrimitive(task.responsable))
                // Variant 0 sends focus: true only when the response reports focus removed and the
                // local task still had it. Variant 1 always sends the local focus value.
                if (state.focusRetire && task.focus) put("focus", JsonPrimitive(true))
            }), state.tache?.maj)
            else -> viewModel.saveTaskUpdate(JsonObject(buildMap<String, JsonElement> {
                put("responsable", JsonPrimitive(task.responsable))
                put("focus", JsonPrimitive(task.focus))
            }), state.tache?.maj)
        }
    }
}
