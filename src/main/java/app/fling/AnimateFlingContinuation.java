/*
 * Saves the state of a suspended ScreenModel.animateFling call; on resume, invokeSuspend stores
 * the result and calls animateFling again with this object as its continuation.
 */
package app.fling;

import app.functional.Function1;

import continuations.BaseContinuation;

public final class AnimateFlingContinuation extends BaseContinuation {

      public Function1 caller;

      public Object input;

      /**
       * Resume label shared with animateFling; ORing in the high bit makes it negative, so for
       * example state 2 becomes 0x80000002.
       */
      public int state;

      public final ScreenModel owner;

      public AnimateFlingContinuation(ScreenModel owner, BaseContinuation completion) {
            super(completion);
            this.owner = owner;
      }

      @Override
      public final Object invokeSuspend(Object result) {
            this.input = result;
            // high bit marks a resumed call
            this.state |= 0x80000000;
            return owner.animateFling(null, 0.0f, null, this);
      }
}
