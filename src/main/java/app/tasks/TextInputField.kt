/*
 * A text field that calls the caller's updater only for real edits. When focus arrives, the field
 * remembers the value it holds. When the keyboard's Done action fires or focus is lost, it
 * compares the current value with that remembered one and passes it on only if they differ.
 */
package app.tasks

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.ImeAction

/**
 * A text field whose value is saved by [updater] when it is done (the keyboard's action) or loses
 * the focus, and only when it changed since it took the focus; [label] is the hint shown empty.
 */
@Composable
fun TextInputField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    label: String? = null,
    options: KeyboardOptions = KeyboardOptions.Default,
    singleLine: Boolean = true,
    updater: (String) -> Unit,
) {
    // A remembered one-slot array lets the focus callbacks record a value without causing
    // recomposition. Null means nothing has been recorded yet, so a focus loss before any gain
    // only records the value.
    val saved = remember { arrayOf<String?>(null) }
    val focus = LocalFocusManager.current
    fun save() {
        // Example: focus arrives holding "ab", the user types "abc", then presses Done. The
        // updater gets "abc" and the slot now holds it. The focus loss that clearFocus then causes
        // finds no change, so the updater is not called twice.
        if (saved[0] != null && saved[0] != value) updater(value)
        saved[0] = value
    }
    // Done is forced only for single-line fields. A multi-line field keeps the caller's options,
    // so it is saved only when it loses focus.
    OutlinedTextField(
        value,
        onValueChange,
        modifier.onFocusChanged { if (it.isFocused) saved[0] = value else save() },
        placeholder = label?.let { { Text(it) } },
        singleLine = singleLine,
        keyboardOptions = if (singleLine) options.copy(imeAction = ImeAction.Done) else options,
        keyboardActions = KeyboardActions(onDone = { save(); focus.clearFocus() }),
    )
}
