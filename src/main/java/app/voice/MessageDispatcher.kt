package app.voice

import app.donnees.api.ApiClient
import kotlinx.serialization.json.JsonObject
import kotlinx.coroutines.launch

/**
 * Callback qui lance, dans la portée de [session], la coroutine associée à
 * [kind] : un message pour 0 et 1, un paquet audio pour les autres valeurs.
 */
class MessageDispatcher(
  val session: VoiceSession,
  val kind: Int,
) : Function1<Any?, Unit> {
  /**
   * Kinds 0 and 1 expect a WireMessage and every other kind expects a ShortArray. Any other type
   * throws ClassCastException before a coroutine is launched.
   */
  override fun invoke(msg: Any?) {
    when (kind) {
      0 -> {
        val obj = ApiClient.json.parseToJsonElement(msg as String) as JsonObject
        session.scope.launch { session.onTranscript(obj) }
      }
      1 -> {
        val obj = ApiClient.json.parseToJsonElement(msg as String) as JsonObject
        session.scope.launch { session.onTranscript(obj) }
      }
      else -> {
        // Paquet audio
        val buffer = msg as ShortArray
        session.scope.launch { session.onAudio(buffer) }
      }
    }
  }
}
