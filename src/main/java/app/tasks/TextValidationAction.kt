/*
 * Wraps a call to valide with a fixed validator, multiline flag, completion callback, and text and
 * error states, so the call can be passed as a no-argument callback.
 */
package app.tasks

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

internal class TextValidationAction(
    private val validator: (String, Boolean) -> Unit,
    private val multiline: Boolean,
    private val onDone: () -> Unit,
    private val textState: MutableState<TextFieldValue>,
    private val errorState: MutableState<String?>
) : () -> Unit {

    override fun invoke() {
        valide(validator, multiline, onDone, textState, errorState)
    }
}
