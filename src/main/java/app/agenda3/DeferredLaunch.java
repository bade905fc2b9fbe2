/*
 * Holds everything a source action needs, fixed at construction. When invoked, it starts
 * SourceActionCoroutine in the given scope with the empty context and default start, and returns
 * Unit at once without waiting for the coroutine or keeping its Job.
 */
package app.agenda3;

import android.content.Context;

import app.cockpit.AppContainer;
import app.donnees.api.Source;
import app.tasks.ScopedTextLauncher;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

/**
 * Zero-argument action that launches SourceActionCoroutine in scope; kind 0 passes it kind 1
 * (remove), and every other kind passes 0 (pause/resume).
 */
public final class DeferredLaunch implements Function0<Unit> {
   public final int kind;
   /**
    * The coroutine is launched as a child of this scope, so cancelling the scope cancels any work
    * started here.
    */
   public final CoroutineScope scope;
   public final AppContainer repository;
   public final Source service;
   public final ProjectViewModel callback;
   public final Function0<Unit> action;
   public final ScopedTextLauncher store;
   public final Context context;

   /**
    * Arguments arrive in field order with kind last, so a call site's trailing int picks the
    * branch.
    */
   public DeferredLaunch(CoroutineScope scopeRef, AppContainer appContainer, Source source, ProjectViewModel screenModel, Function0<Unit> function0, ScopedTextLauncher scopedTextLauncher, Context context, int kind) {
      this.kind = kind;
      this.scope = scopeRef;
      this.repository = appContainer;
      this.service = source;
      this.callback = screenModel;
      this.action = function0;
      this.store = scopedTextLauncher;
      this.context = context;
   }

   @Override
   public final Unit invoke() {
      // Only kind 0 is matched exactly. Any other value, such as 1, 2 or -1, falls to the default
      // and gives the coroutine kind 0.
      switch (this.kind) {
         case 0: {
            // Both branches hand the same captured fields to the coroutine and differ only in its
            // kind, its first argument.
            BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new SourceActionCoroutine(1, this.repository, this.service, this.callback, this.action, this.store, this.context));
            break;
         }

         default: {
            BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new SourceActionCoroutine(0, this.repository, this.service, this.callback, this.action, this.store, this.context));
            break;
         }
      }

      // Returns once the coroutine is scheduled. Its effects on callback, store or context can
      // happen after this returns.
      return Unit.INSTANCE;
   }
}
