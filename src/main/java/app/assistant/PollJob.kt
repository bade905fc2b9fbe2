/*
 * Requests keyboard focus once when invoked from a coroutine. The label chooses how long to wait
 * first, and count matters only for label 0.
 */
package app.assistant

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class PollJob(
    private val scope: CoroutineScope,
    private val focusRequester: FocusRequester,
    private val label: Int,
    private val count: Int
) {
    // Requests focus, after a delay that depends on the variant; failures are ignored.
    suspend operator fun invoke() {
        when (label) {
            // Label 0 requests focus at once, but only when count is positive.
            0 -> {
                if (count > 0) {
                    runCatching { focusRequester.requestFocus() }
                }
            }
            1 -> {
                delay(80L)
                runCatching { focusRequester.requestFocus() }
            }
            2 -> {
                delay(120L)
                runCatching { focusRequester.requestFocus() }
            }
            else -> {
                // Any label other than 0, 1 or 2 waits 60 ms.
                delay(60L)
                runCatching { focusRequester.requestFocus() }
            }
        }
    }
}
