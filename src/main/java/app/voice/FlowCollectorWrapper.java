/*
 * Flow that relays an upstream flow through a TransformCollector: collecting wraps the downstream
 * collector and collects the upstream with it, so each upstream value reaches the transform first.
 */
package app.voice;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class FlowCollectorWrapper implements Flow {
   public final int kind;
   public final Flow upstream;

   public FlowCollectorWrapper(int kind, Object upstream) {
      this.kind = kind;
      // Cast here, so a non-Flow argument fails at construction rather than at collection.
      this.upstream = (Flow)upstream;
   }

   @Override
   public final Object collect(FlowCollector collector, Continuation completion) {
      // Kinds 0 and 1 select transform modes 0 and 1; any other kind selects mode 3.
      switch(this.kind) {
      case 0: {
         TransformCollector transform = new TransformCollector(collector, 0);
         Object result = this.upstream.collect(transform, completion);
         // A suspension marker is passed up unchanged; any other result becomes Unit.
         return result != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : result;
      }
      case 1: {
         TransformCollector transform = new TransformCollector(collector, 1);
         Object result = this.upstream.collect(transform, completion);
         return result != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : result;
      }
      default: {
         TransformCollector transform = new TransformCollector(collector, 3);
         Object result = this.upstream.collect(transform, completion);
         return result != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : result;
      }
      }
   }
}
