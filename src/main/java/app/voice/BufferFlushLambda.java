/*
 * Wraps one call of VoiceSession.handleMessage for an incoming message as a coroutine body; both
 * kind values behave identically, and kind is only carried into copies.
 */
package app.voice;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import messages.IncomingMessage;

public final class BufferFlushLambda extends SuspendLambda implements Function2 {
   public final int kind;
   public final VoiceSession session;
   public final IncomingMessage message;

   public BufferFlushLambda(VoiceSession session, IncomingMessage message, Continuation completion, int kind) {
      super(2, completion);
      this.kind = kind;
      this.session = session;
      this.message = message;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      switch(this.kind) {
      case 0:
         return new BufferFlushLambda(this.session, this.message, completion, 0);
      default:
         return new BufferFlushLambda(this.session, this.message, completion, 1);
      }
   }

   @Override
   public final Object invoke(Object first, Object second) {
      int kind = this.kind;
      CoroutineScope scope = (CoroutineScope)first;
      Continuation completion = (Continuation)second;
      switch(kind) {
      case 0: {
         BufferFlushLambda lambda = (BufferFlushLambda)this.create(scope, completion);
         Unit unit = Unit.INSTANCE;
         lambda.invokeSuspend(unit);
         return unit;
      }
      default: {
         BufferFlushLambda lambda = (BufferFlushLambda)this.create(scope, completion);
         Unit unit = Unit.INSTANCE;
         lambda.invokeSuspend(unit);
         return unit;
      }
      }
   }

   @Override
   public final Object invokeSuspend(Object result) {
      int kind = this.kind;
      Unit unit = Unit.INSTANCE;
      IncomingMessage message = this.message;
      VoiceSession session = this.session;
      switch(kind) {
      case 0:
         // Rethrows if the resumption result carries a failure, so handleMessage runs only on a
         // successful start.
         ResultKt.throwOnFailure(result);
         VoiceSession.handleMessage(session, message);
         return unit;
      default:
         ResultKt.throwOnFailure(result);
         VoiceSession.handleMessage(session, message);
         return unit;
      }
   }
}
