/*
 * Immutable pair of a boxed fling velocity, which nothing here keeps from being null, and a
 * DecaySpec.
 */
package app.fling;

import app.runtime.tasks.DecaySpec;

public final class FlingResult {

      public final Float velocity;

      public final DecaySpec decaySpec;

      public FlingResult(Float velocity, DecaySpec decaySpec) {
            this.velocity = velocity;
            this.decaySpec = decaySpec;
      }
}
