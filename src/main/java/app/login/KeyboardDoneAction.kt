/*
 * Keyboard action for login fields that either moves focus to the field below or clears focus,
 * depending on kind.
 */
package app.login

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager

class KeyboardDoneAction(
    private val focus: FocusManager,
    private val kind: Int,
) : (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) {
        // Kinds 0 and 1 move focus down. Kinds 2 and 3, and any other value, clear focus, which
        // ends the chain of fields.
        when (kind) {
            0 -> {
                focus.moveFocus(FocusDirection.Down)
            }

            1 -> {
                focus.moveFocus(FocusDirection.Down)
            }

            2 -> {
                focus.clearFocus()
            }

            3 -> focus.clearFocus()

            else -> {
                focus.clearFocus()
            }
        }
    }
}
