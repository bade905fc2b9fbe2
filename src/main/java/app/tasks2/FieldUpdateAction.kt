/*
 * Turns a chosen string into a task field edit. Variant 0 sets jalonId, 1 sets priorite, 2 sets
 * statut, and any other value sets heure.
 */
package app.tasks2

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

internal class FieldUpdateAction(
    private val viewModel: TaskViewModel,
    private val value: String?,
    private val variant: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (variant) {
            0 -> viewModel.setField(JsonPrimitive(value), "jalonId")
            1 -> viewModel.setField(JsonPrimitive(value), "priorite")
            2 -> {
                val newStatus = value
                val currentTask = viewModel.taskState.value.task
                // With no loaded task, or with an unchanged status, nothing is sent.
                if (currentTask != null) {
                    val currentStatus = currentTask.statut
                    if (newStatus != currentStatus) {
                        // Entering or leaving "fait" goes through toggleDone instead of a plain
                        // patch. Changing between two statuses other than "fait" sends only
                        // {"statut": newStatus}.
                        if (newStatus == "fait" || currentStatus == "fait") {
                            viewModel.toggleDone()
                        } else {
                            viewModel.sendUpdate(JsonObject(mapOf("statut" to JsonPrimitive(newStatus))))
                        }
                    }
                }
            }
            else -> viewModel.setField(JsonPrimitive(value), "heure")
        }
    }

}
