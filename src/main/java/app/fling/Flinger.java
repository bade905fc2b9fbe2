/*
 * One-method contract for running a fling inside a MutatorScope; RemoteHost implements it and
 * passes the SettleContinuation through.
 */
package app.fling;

import app.functional.Function1;

import gestures.MutatorScope;

public interface Flinger {

      Object runFling(MutatorScope receiver, Float velocity,
            Float min, Function1 onAnimationInsufficient, SettleContinuation callback
      );
}
