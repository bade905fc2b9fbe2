/*
 * Suspends each acquire call until its continuation is resumed or cancelled, keeping pending
 * continuations in waiters; once closed is true, acquire returns immediately without suspending or
 * listing anything.
 */
package app.screen.core

import app.compose.ui.UiElement
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

internal class SuspendSemaphore : UiElement {

    var closed: Boolean = false
    val waiters = ArrayList<CancellableContinuation<Unit>>()

    suspend fun acquire() {
        if (closed) {
            return
        }
        // The waiter stays listed while suspended and is dropped however the wait ends
        var waiter: CancellableContinuation<Unit>? = null
        try {
            suspendCancellableCoroutine<Unit> {
                waiter = it
                waiters.add(it)
            }
        } finally {
            waiters.remove(waiter)
        }
    }
}
