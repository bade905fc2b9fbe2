/*
 * Acts as a value-change callback that writes into a Compose state, with kind deciding how the
 * incoming value is checked, trimmed or converted first.
 */
package app.agenda3

import androidx.compose.runtime.MutableState
import app.model.Page
import app.donnees.api.ClearEvent
import app.forms.ObjectiveKey

class StateUpdater(state: MutableState<*>, private val kind: Int) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    private val state = state as MutableState<Any?>

    override fun invoke(value: Any?) {
        when (kind) {
            // Input longer than 20 characters is ignored
            0 -> {
                val text = value as String
                if (text.length <= 20) state.value = text
            }
            // Kinds 7 and 8 truncate rather than reject: a 50-character string under kind 7 stores
            // its first 40 characters.
            7 -> state.value = (value as String).take(40)
            8 -> state.value = (value as String).take(254)
            9 -> state.value = value as List<*>
            // The event's contents are not used; it only resets the state to an empty string.
            19 -> {
                value as ClearEvent
                state.value = ""
            }
            26 -> state.value = (value as Page).title
            27 -> state.value = value as ObjectiveKey
            else -> state.value = value as String
        }
    }
}
