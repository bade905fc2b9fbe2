/*
 * Renders one row of a lazy list of chat messages: invoking it with an index draws that message in
 * a full-width box whose background and padding depend on its position among choiceCount items.
 * Read-only messages show as ReadOnlyMessage; all others show as SelectableMessage, which receives
 * onSelect.
 */
package app.assistant

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.actions.ItemState
import app.compose.ReadOnlyMessage
import app.compose.SelectableMessage
import app.style.ItemColors
import app.theme2.itemBackground

class ChoiceList(
    private val choices: kotlin.collections.List<ChatMessage>,
    private val choiceCount: Int,
    private val onSelect: (ItemState) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be a valid position in choices, and choiceCount is used for position
        // styling.
        val choice = choices.get(index)
        // With choiceCount 3, index 0 gets 16dp top, index 2 gets 16dp bottom, and the rest get
        // 9dp.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp)
                .itemBackground(ItemColors.forPosition(index, choiceCount))
                // The first and last items get extra outer padding
                .padding(
                    start = 14.dp,
                    top = if (index == 0) 16.dp else 9.dp,
                    end = 14.dp,
                    bottom = if (index == choiceCount - 1) 16.dp else 9.dp
                )
        ) {
            if (choice.readOnly) {
                ReadOnlyMessage(choice)
            } else {
                SelectableMessage(choice, onSelect)
            }
        }
    }
}
