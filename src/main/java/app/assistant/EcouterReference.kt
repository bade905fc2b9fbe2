package app.assistant

import androidx.compose.runtime.MutableState
import app.composants.Messages

/** Reference to [ecouter] bound to the settings sheet's states and messages. */
class EcouterReference(
    private val firstState: MutableState<Any?>,
    private val secondState: MutableState<Any?>,
    private val messages: Messages,
    private val kind: Int,
) : (String) -> Unit {
    /**
     * Both kinds call ecouter with the same arguments, so kind does not change the behaviour.
     */
    override fun invoke(text: String) {
        when (kind) {
            0 -> ecouter(firstState, secondState, messages, text)
            else -> ecouter(firstState, secondState, messages, text)
        }
    }
}
