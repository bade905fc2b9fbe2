/*
 * Adapts AssistantViewModel to a two-argument function. Kind 0 writes state and opinion into the
 * current connectionState value, and any other kind launches a ServerSwitchJob in the view model's
 * scope.
 */
package app.assistant

import androidx.lifecycle.viewModelScope
import app.ui.ServerSwitchJob
import kotlinx.coroutines.launch

/**
 * Two-argument callbacks of [AssistantViewModel], picked by [kind].
 */
internal class PairAction(
    private val viewModel: AssistantViewModel,
    private val kind: Int,
) : (Any?, Any?) -> Unit {
    override fun invoke(state: Any?, opinion: Any?) {
        when (kind) {
            0 -> {
                val state = state as String
                val opinion = opinion as String?
                val s = viewModel.connectionState
                // Retries if another writer replaces the value between read and set. A null value
                // stays null.
                while (true) {
                    val prev = s.value
                    val current = prev?.copy(etat = state, avis = opinion)
                    if (s.compareAndSet(prev, current)) return
                }
            }

            else -> {
                val activity = state as String
                val limits = opinion as SilenceLimits
                viewModel.viewModelScope.launch(block = ServerSwitchJob(viewModel, activity, limits, null, 9))
            }
        }
    }
}
