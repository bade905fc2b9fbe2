/*
 * Variant 0 PATCHes the current task with body and returns the server's JSON object. Any other
 * variant restores the task from trash, refreshes and returns Unit.
 */
package app.tasks2

import app.donnees.api.encodePathSegment
import kotlinx.serialization.json.JsonObject

internal class PatchTaskCoroutine(
    private val viewModel: TaskViewModel,
    private val variant: Int,
    private val body: JsonObject? = null,
) {
    suspend fun invoke(): Any? {
        when (variant) {
            // body must be set for variant 0, or the !! throws.
            0 -> return viewModel.api.sendRequest("PATCH", "/api/taches/${viewModel.taskId.encodePathSegment()}", body!!, JsonObject.serializer(), true)
            else -> {
                // Restore failures are swallowed, so the refresh below still runs.
                runCatching { viewModel.api.restoreFromTrash(viewModel.taskId) }
                viewModel.container.restartRefresh()
                return Unit
            }
        }
    }
}
