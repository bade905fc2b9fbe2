package app.voice

import app.wire.WireMessage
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
        val obj = msg as WireMessage
        session.scope.launch(block = BufferFlushLambda(session, obj, 0))
      }
      1 -> {
        val obj = msg as WireMessage
        session.scope.launch(block = BufferFlushLambda(session, obj, 1))
      }
      else -> {
        // Paquet audio
        val buffer = msg as ShortArray
        session.scope.launch(block = VoiceSessionCoroutine(session, buffer, 0))
      }
    }
  }
}
