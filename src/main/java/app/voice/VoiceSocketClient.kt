/*
 * Wraps an OkHttp WebSocket for the real-time voice feature. connect suspends until the socket
 * opens or fails; after that, text frames go to onMessage and a close or later failure goes to
 * onClosed. sendAudio packs PCM samples into a base64 JSON chunk and sends it over the stored
 * socket. Before connect or after disconnect, sendAudio does nothing.
 */
package app.voice

import android.util.Base64
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

// Client WebSocket du vocal temps reel.
class VoiceSocketClient(private val client: OkHttpClient) {

    /**
     * Set by connect and cleared by disconnect; while it is null, sendAudio sends nothing.
     */
    private var webSocket: WebSocket? = null

    /**
     * Volatile because OkHttp listener callbacks change it from their own threads.
     */
    @Volatile
    var connected = false
        private set

    // Ouvre le socket et suspend jusqu'a son ouverture (ou son echec).
    // L'annulation de l'appel annule le socket.
    suspend fun connect(
        url: String,
        onMessage: (String) -> Unit,
        onClosed: () -> Unit
    ) = suspendCancellableCoroutine<Unit> { cont ->
        var resumed = false
        val request = Request.Builder()
            .url(url)
            .build()
        val socket = client.newWebSocket(request, object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                connected = true
                // The resumed flag makes sure the continuation is resumed only once, since a
                // failure can still arrive after open.
                if (!resumed) {
                    resumed = true
                    cont.resume(Unit)
                }
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                onMessage.invoke(text)
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                connected = false
                onClosed.invoke()
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                connected = false
                // A failure before open makes connect throw; a failure after open is reported
                // through onClosed instead.
                if (!resumed) {
                    resumed = true
                    cont.resumeWithException(t)
                } else {
                    onClosed.invoke()
                }
            }
        })
        webSocket = socket
        // Cancelling the suspended connect call also cancels the socket.
        cont.invokeOnCancellation { socket.cancel() }
    }

    fun sendAudio(pcm: ShortArray, sampleRate: Int, commit: Boolean) {
        // Each sample takes two bytes, low byte first; for example 0x1234 becomes 0x34 then 0x12.
        val bytes = ByteArray(pcm.size * 2)
        var i = 0
        for (s in pcm) {
            bytes[i++] = (s.toInt() and 0xFF).toByte()
            bytes[i++] = (s.toInt() shr 8 and 0xFF).toByte()
        }
        val payload = buildJsonObject {
            put("message_type", "input_audio_chunk")
            put("audio_base_64", Base64.encodeToString(bytes, Base64.NO_WRAP))
            put("commit", commit)
            put("sample_rate", sampleRate)
        }
        webSocket?.send(payload.toString())
    }

    fun disconnect() {
        connected = false
        // runCatching swallows any error from close, so webSocket is still cleared.
        runCatching { webSocket?.close(1000, null) }
        webSocket = null
    }
}
