/*
 * Suspending job whose kind selects the work. Kind 0 stops the UI state's current tour through the
 * API, passing the constructor flag. Kind 1 runs that same stop on the main dispatcher with the
 * call's Boolean input as the flag. Any other kind works on the owner cast to s0.r0_2, using the
 * flag to decide whether to collapse the selection.
 */
package app.assistant

import app.donnees.api.stopConversation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RefreshJob(
    private val kind: Int,
    private val owner: Any?,
    private val tourId: Boolean,
) : suspend (Any?) -> Any? {

    override suspend operator fun invoke(input: Any?): Any? {
        when (kind) {
            0 -> {
                val viewModel = owner as AssistantViewModel
                // Nothing is sent when no tour is current.
                viewModel.uiState.value.currentTour?.let { tour ->
                    stopConversation(viewModel.apiClient, tour, tourId)
                }
            }

            1 -> {
                // The input becomes the new job's constructor flag, because kind 0 reads only that
                // flag.
                val job = RefreshJob(0, owner, input as Boolean)
                withContext(Dispatchers.Main, job)
            }

            else -> {
                val manager = owner as s0.r0_2
                if (u2.n0_2.c(manager.m().b)) {
                    return Unit
                }
                val clipboard = manager.h
                if (clipboard != null) {
                    val entry = z.b_2.a(s0.d0_2.o(manager.m()))
                    (clipboard as k2.i).a(entry)
                }
                // Collapses the selection to its end when requested
                if (tourId) {
                    val end = u2.n0_2.e(manager.m().b)
                    val updated = s0.r0_2.e(manager.m().a, u2.e0_2.b(end, end))
                    manager.c.invoke(updated)
                    manager.w = u2.n0_2(updated.b)
                    manager.p(h0.p0_2.None)
                }
            }
        }
        return Unit
    }
}
