/*
 * Turns a VoiceSession plus an action code into a no-argument callback: each invoke hands one task
 * to Delays.launch on the session's scope and returns Unit.
 */
package app.voice;

import coroutines.Delays;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActionLauncher implements Function0 {
   public final int action;
   public final VoiceSession owner;

   public ActionLauncher(VoiceSession owner, int action) {
      this.action = action;
      this.owner = owner;
   }

   @Override
   public final Object invoke() {
      VoiceSession session = this.owner;
      // Codes 0 and 1 start TimerLoop variants 2 and 3; code 2 starts TimerLambda variant 1, which
      // stamps lastActivityAt, and code 3 starts variant 0, which calls onTimer.
      switch(this.action) {
      case 0:
         Delays.launch(session.scope, null, new TimerLoop(session, null, 2), 3);
         return Unit.INSTANCE;
      case 1:
         Delays.launch(session.scope, null, new TimerLoop(session, null, 3), 3);
         return Unit.INSTANCE;
      case 2:
         Delays.launch(session.scope, null, new TimerLambda(session, null, 1), 3);
         return Unit.INSTANCE;
      case 3:
         Delays.launch(session.scope, null, new TimerLambda(session, null, 0), 3);
         return Unit.INSTANCE;
      default:
         Delays.launch(session.scope, null, new CallTask(session, null, 5), 3);
         return Unit.INSTANCE;
      }
   }
}
