/*
 * Coroutine body with two jobs chosen by kind: kind 0 ends the dictation session with the reason
 * "annule" and then cancels its scope, while any other kind completes the session's completion
 * signal, or reports a stopped transcription when no signal exists.
 */
package app.voice;

import coroutines.CompletionSignal;
import coroutines.Delays;
import i18n.LocalizedText;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class CancelLambda extends SuspendLambda implements Function2 {
   public final int kind;
   public final DictationSession service;

   public CancelLambda(DictationSession service, Continuation completion, int kind) {
      super(2, completion);
      this.kind = kind;
      this.service = service;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      switch(this.kind) {
      case 0:
         return new CancelLambda(this.service, completion, 0);
      default:
         return new CancelLambda(this.service, completion, 1);
      }
   }

   @Override
   public final Object invoke(Object first, Object second) {
      int kind = this.kind;
      CoroutineScope scope = (CoroutineScope)first;
      Continuation completion = (Continuation)second;
      switch(kind) {
      case 0: {
         CancelLambda lambda = (CancelLambda)this.create(scope, completion);
         Unit unit = Unit.INSTANCE;
         lambda.invokeSuspend(unit);
         return unit;
      }
      default: {
         CancelLambda lambda = (CancelLambda)this.create(scope, completion);
         Unit unit = Unit.INSTANCE;
         lambda.invokeSuspend(unit);
         return unit;
      }
      }
   }

   @Override
   public final Object invokeSuspend(Object result) {
      int kind = this.kind;
      DictationSession service = this.service;
      Unit unit = Unit.INSTANCE;
      switch(kind) {
      case 0:
         ResultKt.throwOnFailure(result);
         service.finish("annule");
         // Cancellation comes after finish, so finish has already run when the scope is cancelled.
         Delays.cancel(service.scope, null);
         return unit;
      default:
         ResultKt.throwOnFailure(result);
         CompletionSignal completion = service.completion;
         if (completion != null) {
            completion.complete(unit);
         } else {
            service.fail(LocalizedText.pick("La transcription s'est arr\u00eat\u00e9e", "Transcription stopped"));
         }
         return unit;
      }
   }
}
