// Stand-ins for the microphone and the speech-to-text service (not the real ones): the microphone
// (through Robolectric's AudioRecord shadow) "says" a text as 16-bit samples, one character code per
// sample, then silence, at the pace of a real one (1,600 samples per 100 ms); the speech-to-text
// service is a WebSocket server on this machine (okhttp's mockwebserver) that speaks the messages the
// app reads (session_started, partial_transcript, committed_transcript) and reads back, as the
// transcript, the characters carried by the audio it was given.
package stubs

import java.util.Base64
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.shadows.ShadowAudioRecord

object StubEcoute {
    /** Samples received, all sockets together. */
    @Volatile var echantillons = 0L

    private val serveur: MockWebServer by lazy {
        MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest) = MockResponse().withWebSocketUpgrade(Ecoute())
            }
            start(java.net.InetAddress.getByName("app.server.example"), 0)
        }
    }

    /** The socket's address handed out in `ecoute.adresse`. */
    fun adresse(seance: String) = "ws://app.server.example:${serveur.port}/ecoute?seance=$seance"

    private class Ecoute : WebSocketListener() {
        private val entendu = StringBuilder()
        override fun onOpen(webSocket: WebSocket, response: Response) {
            webSocket.send(buildJsonObject { put("message_type", "session_started") }.toString())
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            val m = Json.parseToJsonElement(text).jsonObject
            if (m["message_type"]?.jsonPrimitive?.content != "input_audio_chunk") return
            val octets = Base64.getDecoder().decode(m["audio_base_64"]!!.jsonPrimitive.content)
            echantillons += octets.size / 2
            val avant = entendu.length
            for (i in 0 until octets.size / 2) {
                val s = (octets[2 * i].toInt() and 0xFF) or (octets[2 * i + 1].toInt() shl 8)
                if (s in 32..0xFFFF) entendu.append(s.toChar())
            }
            val fini = m["commit"]?.jsonPrimitive?.boolean == true || (entendu.isNotEmpty() && entendu.length == avant)
            if (fini && entendu.isNotEmpty()) {
                webSocket.send(buildJsonObject { put("message_type", "committed_transcript"); put("text", entendu.toString()) }.toString())
                entendu.clear()
            } else if (entendu.length > avant) {
                webSocket.send(buildJsonObject { put("message_type", "partial_transcript"); put("text", entendu.toString()) }.toString())
            }
        }
    }

    /** The microphone says [texte], then stays silent. */
    fun parler(texte: String) {
        var reste = texte.map { it.code.toShort() }.toMutableList()
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int {
                // This sleeps for the samples' length at 16 per millisecond and fills every slot
                // even when isBlocking is false. A real AudioRecord in non-blocking mode returns
                // at once with only what it has.
                Thread.sleep(sizeInShorts / 16L)
                for (i in 0 until sizeInShorts) audioData[offsetInShorts + i] = if (reste.isEmpty()) 0 else reste.removeAt(0)
                return sizeInShorts
            }
        })
    }
}
