/*
 * Carries the suspended state of the static ScreenModel.settle call and passes owner as its first
 * argument on resume; RemoteHost.runFling hands this object to the animation as its callback.
 */
package app.fling;

import continuations.BaseContinuation;

public final class SettleContinuation extends BaseContinuation {

      public Object input;

      public int state;

      public final ScreenModel owner;

      public SettleContinuation(ScreenModel owner, BaseContinuation completion) {
            super(completion);
            this.owner = owner;
      }

      @Override
      public final Object invokeSuspend(Object result) {
            this.input = result;
            // high bit marks a resumed call
            this.state |= 0x80000000;
            return ScreenModel.settle(owner, null, 0.0f, 0.0f, null, this);
      }
}
