/*
 * Keeps a server-sent event stream to /api/flux open while running and exposes the events, the
 * connection status and the delay as flows. start sets running and opens the stream through
 * connect, which passes this client to an EvenementFluxListener. retry schedules a later connect
 * on the scope, with a doubling backoff. stop clears running and cancels both the pending retry
 * and the live source, so neither one reconnects afterwards.
 */
package app.donnees.api

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import okhttp3.sse.EventSource
import okhttp3.sse.EventSources

class EventStreamClient(
    internal val api: ApiClient,
    private val scope: CoroutineScope,
) {
    internal val delayMsState = MutableStateFlow<Long?>(null)
    val delayMs: StateFlow<Long?> = delayMsState.asStateFlow()

    /**
     * Nothing is replayed and 32 events can be buffered. When the buffer is full the oldest event
     * is dropped, so tryEmit never fails.
     */
    internal val eventFlow = MutableSharedFlow<EvenementFlux>(
        replay = 0,
        extraBufferCapacity = 32,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    val events: SharedFlow<EvenementFlux> = eventFlow.asSharedFlow()
    internal val connectedState = MutableStateFlow(false)
    val connected: StateFlow<Boolean> = connectedState.asStateFlow()

    private var activeCall: EventSource? = null
    private var retryJob: Job? = null
    internal var retryDelayMs = INITIAL_RETRY_DELAY_MS

    @Volatile
    private var running = false

    @Synchronized
    fun start() {
        // A second start while already running does nothing and keeps the current backoff.
        if (running) return
        running = true
        retryDelayMs = INITIAL_RETRY_DELAY_MS
        connect()
    }

    @Synchronized
    fun stop() {
        running = false
        retryJob?.cancel()
        activeCall?.cancel()
        activeCall = null
        connectedState.value = false
    }

    private fun connect() {
        val result = runCatching {
            api.buildGetRequest("/api/flux").newBuilder()
                .header("Accept", "text/event-stream")
                .build()
        }
        // If the request cannot be built, no source is opened and no retry is scheduled from here.
        val request = result.getOrNull() ?: return

        // Copies the shared client with a 70-second read timeout that applies to this stream only.
        val streamingClient = api.httpClient.newBuilder()
            .readTimeout(70, TimeUnit.SECONDS)
            .build()
        val listener = EvenementFluxListener(this@EventStreamClient)
        activeCall = EventSources.createFactory(streamingClient).newEventSource(request, listener)
    }

    /** Reconnexion après un délai doublé à chaque essai, plafonné. */
    @Synchronized
    internal fun retry() {
        if (!running) return
        retryJob?.cancel()
        val delayMs = retryDelayMs
        // The delays run 1 s, 2 s, 4 s, 8 s, 16 s, 32 s, and then stay at 60 s because 64 s is
        // capped.
        retryDelayMs = (retryDelayMs * 2).coerceAtMost(MAX_RETRY_DELAY_MS)
        retryJob = scope.launch {
            kotlinx.coroutines.delay(delayMs)
            // Checks running again because stop may have been called during the delay.
            if (running) connect()
        }
    }

    internal fun publishDelay() {
        // Emits the current delay value, which may be null, as an event.
        eventFlow.tryEmit(EvenementFlux(delayMsState.value))
    }

    private companion object {
        const val INITIAL_RETRY_DELAY_MS = 1_000L
        const val MAX_RETRY_DELAY_MS = 60_000L
    }
}
