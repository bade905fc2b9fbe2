/*
 * Holds the suspended state of ScreenModel.decay; invokeSuspend stores the resumed value in input,
 * sets the high bit of state and re-enters decay with this object as the continuation.
 */
package app.fling;

import continuations.BaseContinuation;

public final class DecayContinuation extends BaseContinuation {

      public Object input;

      public int state;

      public final ScreenModel owner;

      public DecayContinuation(ScreenModel owner, BaseContinuation completion) {
            super(completion);
            this.owner = owner;
      }

      @Override
      public final Object invokeSuspend(Object result) {
            this.input = result;
            // high bit marks a resumed call
            this.state |= 0x80000000;
            return owner.decay(null, 0.0f, null, this);
      }
}
