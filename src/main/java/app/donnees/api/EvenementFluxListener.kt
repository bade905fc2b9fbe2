/*
 * Turns the event stream's callbacks into updates on the shared manager. Opening marks it
 * connected and resets the backoff. Closing or failing marks it disconnected, then either retries
 * or, on 401, only notifies the session. Each message is decoded, its revision is stored, and then
 * it is forwarded on the manager's event flow or dropped.
 */
package app.donnees.api

import okhttp3.Response
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener

/**
 * Keeps the event stream's connection state and reconnect timing, and forwards the events that are
 * relevant.
 */
class EvenementFluxListener(val manager: EventStreamClient) : EventSourceListener() {
    override fun onOpen(eventSource: EventSource, response: Response) {
        // A successful open resets the backoff to 1000 ms.
        manager.retryDelayMs = 1000L
        manager.connectedState.value = true
    }

    override fun onEvent(eventSource: EventSource, id: String?, type: String?, data: String) {
        // Only unnamed events or events typed "message" are handled, and any other type returns
        // before any state changes.
        if (type != null && type != "message") return
        // A payload that fails to decode is dropped without any error.
        val event = runCatching { ApiClient.json.decodeFromString(EvenementFlux.serializer(), data) }.getOrNull() ?: return
        // An event without a revision is ignored and leaves the stored revision as it was.
        val revision = event.revision ?: return
        // The old revision is read before it is overwritten, because the check below compares the
        // two.
        val previous = manager.delayMsState.value
        // The revision is stored before the checks below, so even a skipped event moves it forward.
        manager.delayMsState.value = revision
        if (event.action == null && event.cible == null && event.par == null) {
            // Events without details are only forwarded when the revision changed; the first
            // revision seen is not forwarded.
            if (previous != null && revision != previous) manager.eventFlow.tryEmit(event)
        } else if (event.origine == null || event.origine != manager.api.clientId) {
            // Events from this client's own clientId are skipped so its own changes are not echoed.
            manager.eventFlow.tryEmit(event)
        }
    }

    override fun onClosed(eventSource: EventSource) {
        manager.connectedState.value = false
        // A normal close is handled like a failure other than 401: the stream reconnects through
        // retry.
        manager.retry()
    }

    override fun onFailure(eventSource: EventSource, t: Throwable?, response: Response?) {
        manager.connectedState.value = false
        // A 401 does not reconnect; only the session is notified. Any other failure schedules a retry.
        if (response != null && response.code == 401) {
            manager.api.notifySession()
            return
        }
        manager.retry()
    }
}
