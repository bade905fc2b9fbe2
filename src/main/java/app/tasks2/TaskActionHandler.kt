/*
 * A function object whose kind, fixed at construction, picks which task field an argument is
 * applied to. Kind 0 takes a member id (null means nobody) and changes who is responsible for the
 * task through a ResponsibleUpdater. Kind 1 sends a new due date as a patch through the view
 * model's sendUpdate. Any other kind stores the date under "reveil" through setField.
 */
package app.tasks2

import androidx.lifecycle.viewModelScope
import java.time.LocalDate
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import si.velmelio.app.R
import app.tasks.ResourceMessage

class TaskActionHandler(
    private val owner: TaskViewModel,
    private val kind: Int
) : (Any?) -> Unit {

    override operator fun invoke(arg: Any?) {
        // The argument is cast to the type each kind expects, so passing the wrong type throws a
        // ClassCastException.
        when (kind) {
            0 -> {
                val users = arg as String?
                val currentTask = owner.taskState.value.task
                // Nothing happens when no task is loaded or the current space has no team.
                if (currentTask != null) {
                    val currentSpace = owner.container.currentSpace.value
                    val currentUser = currentSpace?.equipe
                    if (currentUser != null) {
                        // When the requested member already holds the task, nothing is sent. One
                        // of three messages is shown: the task is already free (null), already
                        // yours, or already held by the named member.
                        if (currentTask.responsable == users) {
                            // Already assigned as requested: only tell the user
                            val message = if (users == null) {
                                ResourceMessage(R.string.action_deja_libre)
                            } else if (users == currentUser.moi) {
                                ResourceMessage(R.string.action_deja_a_vous)
                            } else {
                                val memberName = currentUser.labelFor(users)
                                ResourceMessage(R.string.action_deja_a, listOf(memberName))
                            }
                            owner.showMessage(message, null, null)
                        } else {
                            // The reassignment runs on viewModelScope, so it is cancelled if the
                            // view model is cleared first.
                            owner.viewModelScope.launch {
                                ResponsibleUpdater(1, owner, users, currentUser, currentTask).run()
                            }
                        }
                    }
                }
            }
            1 -> {
                val date = arg as LocalDate?
                val task = owner.taskState.value.task
                if (task != null) {
                    // LocalDate.toString gives the ISO year-month-day form. A null date becomes
                    // JsonNull, which clears the due date.
                    val value = date?.let { JsonPrimitive(it.toString()) } ?: JsonNull
                    val fields = mutableMapOf<String, JsonElement>()
                    fields["echeance"] = value
                    // Clearing the due date also clears a set time in the same patch, so a time is
                    // never left without a date.
                    if (date == null && task.heure != null) {
                        fields["heure"] = JsonNull
                    }
                    owner.sendUpdate(JsonObject(fields))
                }
            }
            else -> {
                // Covers every kind other than 0 and 1.
                val date = arg as LocalDate?
                val value = date?.let { JsonPrimitive(it.toString()) } ?: JsonNull
                owner.setField(value, "reveil")
            }
        }
    }
}
