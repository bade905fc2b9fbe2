/*
 * Two-argument suspending dispatcher keyed by kind. Kind 0 runs a ServerSwitchJob on the main
 * dispatcher with a string and a callback. Kind 1 creates a voice session with its flag fixed to
 * false. Kind 2 passes a q9.h_2 built from owner and first to gesture. Any other kind applies the
 * owner function to the second argument and emits the result to the collector.
 */
package app.assistant

import app.donnees.api.createVoiceSession
import app.ui.ServerSwitchJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class RequestDispatcher(
    private val kind: Int,
    private val owner: Any?,
    private val gesture: Any? = null,
) : suspend (Any?, Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(first: Any?, second: Any?): Any? {
        when (kind) {
            0 -> {
                val job = ServerSwitchJob(owner as AssistantViewModel, first as String, second as (String) -> Unit, null, 8)
                return withContext(Dispatchers.Main, job)
            }

            1 -> {
                return createVoiceSession((owner as AssistantViewModel).apiClient, first as String, second as String, false)
            }

            2 -> {
                val task = q9.h_2(20, owner as w.h_2, first as w.k_2)
                (gesture as suspend (Any?) -> Any?)(task)
            }

            else -> {
                // Emits the transformed value to the collector
                val collector = first as FlowCollector<Any?>
                val transformed = (owner as suspend (Any?) -> Any?)(second)
                collector.emit(transformed)
            }
        }

        return Unit
    }
}
