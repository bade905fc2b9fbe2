/*
 * Callback that forwards its argument into the dictation session by launching an InputTask on the
 * session's scope, then returns Unit.
 */
package app.voice;

import coroutines.Delays;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import messages.IncomingMessage;

public final class ChunkHandler implements Function1 {
   public final int kind;
   public final DictationSession service;

   public ChunkHandler(DictationSession service, int kind) {
      this.kind = kind;
      this.service = service;
   }

   @Override
   public final Object invoke(Object value) {
      // Kind 0 expects an IncomingMessage (task variant 2); any other kind expects short[] samples
      // (variant 3); a mismatched argument throws ClassCastException.
      switch(this.kind) {
      case 0: {
         IncomingMessage message = (IncomingMessage)value;
         DictationSession service = this.service;
         Delays.launch(service.scope, null, new InputTask(service, message, null, 2), 3);
         break;
      }
      default: {
         short[] samples = (short[])value;
         DictationSession service = this.service;
         Delays.launch(service.scope, null, new InputTask(service, samples, null, 3), 3);
         break;
      }
      }
      return Unit.INSTANCE;
   }
}
