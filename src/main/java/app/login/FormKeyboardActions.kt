/*
 * Keyboard action for login fields that clears focus and then runs the LoginViewModel step chosen
 * by kind.
 */
package app.login

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusManager

class FormKeyboardActions(
    private val focus: FocusManager,
    private val viewModel: LoginViewModel,
    private val kind: Int
) : (KeyboardActionScope) -> Unit {

    override fun invoke(scope: KeyboardActionScope) {
        // Kind 0 submits the form and 1 submits the email; any other value, including a negative
        // one, verifies the code.
        when (kind) {
            0 -> {
                focus.clearFocus()
                viewModel.submitForm()
            }
            1 -> {
                focus.clearFocus()
                viewModel.submitEmail()
            }
            else -> {
                focus.clearFocus()
                viewModel.verifyCode()
            }
        }
    }
}
