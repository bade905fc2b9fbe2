package app.forms

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.input.TextFieldValue
import app.model.NotePad

/**
 * Called when a key is pressed.
 * Returns true if the key event was handled.
 *
 * Handles:
 * - BACKSPACE (key down) with a collapsed cursor at position 0: passed to [handleBackspace]
 */
internal class KeyEventHandler(
    private val selection: TextFieldValue,
    private val items: MutableState<List<NotePad>>,
    private val filter: NotePad,
    private val context: SnapshotStateMap<String, TextFieldValue>,
    private val focusState: MutableIntState,
    private val onSelect: MutableState<Pair<String, Int>?>
) : (KeyEvent) -> Boolean {
    /**
     * Returns false for every event it does not handle, so default text-field handling still runs.
     */
    override fun invoke(keyEvent: KeyEvent): Boolean {
        val compose = selection.selection

        return when {
            // Only key-down counts, so a single press is not handled twice on key-up.
            keyEvent.type != KeyEventType.KeyDown -> false
            keyEvent.key != Key.Backspace -> false

            // Only handle backspace if the cursor is collapsed at the beginning
            !compose.collapsed || compose.start != 0 -> false

            else -> {
                // The current item is looked up by id because its position in the list can change.
                val itemList = items.value
                val index = itemList.indexOfFirst { it.id == filter.id }
                // The item is no longer in the list, so the key is left to default handling.
                if (index < 0) return false

                val item = items.value[index]
                // The result of handleBackspace decides whether the event counts as handled.
                val handled = handleBackspace(
                    stateHost = context,
                    state = items,
                    itemFocus = focusState,
                    focusKey = onSelect,
                    index = index,
                    previousItem = item
                )
                handled
            }
        }
    }
}
