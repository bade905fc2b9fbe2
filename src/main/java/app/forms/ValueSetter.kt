/*
 * Stores callback arguments into one MutableState. Kinds 9 and 10 instead treat the state as a
 * function and call it with the Float, and only kind 10 returns that function's result. Every
 * other path returns Unit, and an argument of the wrong type throws ClassCastException.
 */
package app.forms

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import app.model.Page
import app.model.ProjectSummaries
import app.board.Board
import app.tasks2.TaskState

// Shared state setters; kind selects how the argument is converted before it is stored.
class ValueSetter(
    private val state: MutableState<Any?>,
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            // Non-numeric text makes toInt throw NumberFormatException.
            1 -> state.value = (p1 as String).toInt()
            9 -> (state.value as (Float) -> Unit).invoke(p1 as Float)
            10 -> return (state.value as (Float) -> Float).invoke(p1 as Float)
            // Line breaks are removed, so "a\nb" is stored as "ab".
            11, 12 -> state.value = (p1 as String).replace("\n", "")
            13 -> state.value = p1 as TaskState
            14, 15 -> state.value = p1 as String
            16, 17 -> state.value = (p1 as LayoutCoordinates).U(Offset.Zero)
            // If the state holds no Board, the offset is dropped.
            8 -> (state.value as Board?)?.let {
                it.offset.value = p1 as Offset
            }
            5 -> {
                val project = p1 as Page
                // A genre listed in projectKinds is stored. Otherwise the page's projectId is
                // stored, so the state holds either kind of key.
                val data = if (ProjectSummaries.projectKinds.contains(project.genre))
                            project.genre
                        else project.projectId
                state.value = data
            }
            7 -> state.value = p1 as LayoutCoordinates
            3 -> state.value = p1 as Filter
            2, 4 -> state.value = p1 as String
            6 -> state.value = p1 as String
            else -> state.value = p1 as String
        }
        return Unit
    }
}
