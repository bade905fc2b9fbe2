/*
 * A callable used as the pull-to-refresh action. It turns the refreshing flag on and asks the
 * container to restart its refresh. It then waits in the given scope for that refresh job and
 * turns the flag off when the job ends.
 */
package app.ui

import androidx.compose.runtime.MutableState
import app.cockpit.AppContainer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Pull to refresh: [refreshing] is on while the synced state reloads ([kind]: the screen that asks). */
class RefreshLambda(
    private val container: AppContainer,
    private val scope: CoroutineScope,
    private val refreshing: MutableState<Boolean>,
    val kind: Int,
) : () -> Unit {
    /**
     * kind is not read by invoke; it only travels with the object.
     */
    override fun invoke() {
        refreshing.value = true
        // restartRefresh must come before reading refreshJob, so the job awaited is the one just
        // restarted.
        container.restartRefresh()
        val job = container.refreshJob
        scope.launch {
            // If refreshJob is null, join is skipped and the flag goes back off as soon as the
            // coroutine runs.
            job?.join()
            refreshing.value = false
        }
    }
}
