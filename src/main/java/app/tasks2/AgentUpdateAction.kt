/*
 * Wraps one of two agent edits as a no-argument callback. The order of the constructor arguments
 * picks the variant, and both variants write through viewModel.setField.
 */
package app.tasks2

import app.donnees.api.Tache
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive

internal class AgentUpdateAction private constructor(
    private val variant: Int,
    private val viewModel: TaskViewModel,
    private val task: Tache,
    private val agent: String,
    ) : Function0<Unit> {
    /**
     * Variant 0 writes "agent" only when it differs from the task's current agent, so choosing the
     * agent already set sends nothing.
     */
    constructor(task: Tache, agent: String, viewModel: TaskViewModel) : this(0, viewModel, task, agent)
    /**
     * Variant 1 rewrites bloqueePar without any entry equal to agent, dropping duplicates of it
     * too.
     */
    constructor(viewModel: TaskViewModel, task: Tache, agent: String) : this(1, viewModel, task, agent)

    override fun invoke() {
        when (variant) {
            0 -> if (task.agent != agent) viewModel.setField(JsonPrimitive(agent), "agent")
            else -> viewModel.setField(
                JsonArray(task.bloqueePar.filter { it != agent }.map { JsonPrimitive(it) }),
                "bloqueePar",
            )
        }
    }
}
