/*
 * A no-argument callback whose kind, fixed at construction, chooses what to do with target and
 * argument. Both are cast to the types that kind expects. Kinds 0 to 3 act on a TaskViewModel,
 * mostly by launching a job on its viewModelScope. The last kind walks a set.
 */
package app.tasks2

import androidx.collection.ScatterSet
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import data.Deliverable
import deliverable.DeliverableJob
import java.time.Instant
import jobs.PanelLoadJob
import jobs.ViewModelJob
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import app.tasks.TaskModificationResponse
import y0.x_2

class TaskCallback(
    private val kind: Int,
    private val target: Any?,
    private val argument: Any?
) : () -> Unit {
    override operator fun invoke() {
        when (kind) {
            0 -> {
                val vm = target as TaskViewModel
                val quand = argument as Instant
                vm.viewModelScope.launch(block = ViewModelJob(vm, quand, null, 13))
            }
            1 -> {
                val vm = target as TaskViewModel
                val focusRequester = argument as MutableState<Boolean>
                // The flag is flipped first, and a load starts only when it becomes true.
                focusRequester.value = !focusRequester.value
                if (focusRequester.value) {
                    // Load only when nothing is already in progress
                    if (vm.conflictState.value !is Loading && vm.conflictState.value !is Saving) {
                        vm.conflictState.value = Loading
                        vm.viewModelScope.launch(block = PanelLoadJob(vm, null))
                    }
                }
            }
            2 -> {
                val vm = target as TaskViewModel
                // Only the deliverable's id is handed to the job.
                val task = (argument as Deliverable).id
                vm.viewModelScope.launch(block = DeliverableJob(vm, task, null))
            }
            3 -> {
                val vm = target as TaskViewModel
                val task = argument as TaskModificationResponse
                // Clears focus and responsible together in one patch. The version comes from the
                // response's task and is null when the response has none.
                vm.saveTaskUpdate(
                    JsonObject(mapOf("focus" to JsonPrimitive(false), "responsable" to JsonNull)),
                    task.task?.version
                )
            }
            else -> {
                val set = target as ScatterSet<*>
                val observer = argument as x_2
                // Calls A on the observer once for each element of the set.
                set.forEach { observer.A(it) }
            }
        }
    }
}
