package app.tasks2

import app.net.encodePathSegment
import kotlinx.serialization.json.JsonObject

internal class PatchTaskCoroutine(
    private val viewModel: TaskViewModel,
    private val variant: Int,
    private val body: JsonObject? = null,
) {
    /**
     * Variant 0 PATCHes the task with body, path-encoding the id, and returns the parsed response.
     * Any other variant restores the task from trash and returns Unit.
     */
    suspend fun invoke(): Any? {
        when (variant) {
            0 -> return viewModel.json.sendRequest("PATCH", "/api/taches/${encodePathSegment(viewModel.taskId)}", body, JsonObject.serializer(), true)
            else -> {
                // A failed restore is ignored, but listeners are still notified.
                runCatching { viewModel.json.restoreFromTrash(viewModel.taskId) }
                viewModel.container.changes.notifyChanged()
                return Unit
            }
        }
    }
}
