/*
 * Coroutine body for session timing chosen by kind: kind 0 calls onTimer on the session, and any
 * other kind records the current wall-clock time in lastActivityAt.
 */
package app.voice;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class TimerLambda extends SuspendLambda implements Function2 {
   public final int kind;
   public final VoiceSession session;

   public TimerLambda(VoiceSession session, Continuation completion, int kind) {
      super(2, completion);
      this.kind = kind;
      this.session = session;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      switch(this.kind) {
      case 0:
         return new TimerLambda(this.session, completion, 0);
      default:
         return new TimerLambda(this.session, completion, 1);
      }
   }

   @Override
   public final Object invoke(Object first, Object second) {
      int kind = this.kind;
      CoroutineScope scope = (CoroutineScope)first;
      Continuation completion = (Continuation)second;
      switch(kind) {
      case 0: {
         TimerLambda lambda = (TimerLambda)this.create(scope, completion);
         Unit unit = Unit.INSTANCE;
         lambda.invokeSuspend(unit);
         return unit;
      }
      default: {
         TimerLambda lambda = (TimerLambda)this.create(scope, completion);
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
      VoiceSession session = this.session;
      switch(kind) {
      case 0:
         // Rethrows a failed resumption result before any timer work is done.
         ResultKt.throwOnFailure(result);
         session.onTimer();
         return unit;
      default:
         ResultKt.throwOnFailure(result);
         // Uses System.currentTimeMillis, so the stamp follows wall-clock changes.
         session.lastActivityAt = System.currentTimeMillis();
         return unit;
      }
   }
}
