/*
 * Keeps the per-line text values, a pending (key, offset) request and each line's focus requester.
 * update consumes the pending request by moving that line's cursor and focusing it. syncTask
 * reloads a task under the view model's mutex and turns failures into a message.
 */
package app.forms

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import app.api.tasks.IndiceApi
import app.tasks.ErrorMessages
import app.tasks2.TaskViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.withLock

internal class SelectionUpdater(
    private val store: SnapshotStateMap<String, TextFieldValue>,
    private val stateHolder: MutableState<Pair<String, Int>?>,
    private val entries: HashMap<String, FocusRequester>
)
{
    /**
     * Moves the cursor of the pending line to the pending offset,
     * requests focus for that line and clears the pending state.
     */
    suspend fun update()
    {
        val value = stateHolder.value ?: return
        val key = value.first
        val offset = value.second

        delay(30)

        store[key]?.let { item ->
            val clampedOffset = offset.coerceIn(0, item.text.length)
            store[key] = item.copy(selection = TextRange(
                clampedOffset,
                clampedOffset, ))
        }
        // A failing requestFocus is swallowed, so the pending request is still cleared below.
        runCatching {
            entries[key]?.requestFocus()
        }
        stateHolder.value = null
    }

    /**
     * Refreshes the current task data from the API.
     */
    suspend fun syncTask(viewModel: TaskViewModel, requestKey: String) {
        // The mutex stops syncs on the same view model from overlapping; fetch, setTask and notify
        // run in that order inside it.
        viewModel.syncMutex.withLock {
            try {
                val taskJson = IndiceApi.fetchTask(viewModel.json, viewModel.taskId, requestKey)
                viewModel.setTask(taskJson)
                viewModel.container.changes.notifyChanged()
            } catch (throwable: Exception) {
                viewModel.showMessage(ErrorMessages.describe(throwable), null, null)
            }
        }
    }
}
