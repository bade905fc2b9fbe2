package app.agenda3;

import android.content.Context;

import app.cockpit.AppContainer;
import app.donnees.api.Source;
import app.tasks.ScopedTextLauncher;

/**
 * Zero-argument action that launches SourceActionCoroutine in scope; kind 0 passes the final flag
 * 1, and every other kind passes 0.
 */
public final class DeferredLaunch implements i7.a_2 {
   public final int kind;
   public final t7.u_2 scope;
   public final AppContainer repository;
   public final Source service;
   public final ScreenModel callback;
   public final i7.a_2 action;
   public final ScopedTextLauncher store;
   public final Context context;

   public DeferredLaunch(t7.u_2 scopeRef, AppContainer appContainer, Source source, ScreenModel screenModel, i7.a_2 function0, ScopedTextLauncher scopedTextLauncher, Context context, int kind) {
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
   public final Object invoke() {
      switch (this.kind) {
         case 0: {
            // Both branches hand the same captured fields to the coroutine and differ only in that
            // final flag.
            t7.w_2.s(this.scope, null, new SourceActionCoroutine(this.repository, this.service, this.callback, this.action, this.store, this.context, null, 1), 3);
            break;
         }

         default: {
            t7.w_2.s(this.scope, null, new SourceActionCoroutine(this.repository, this.service, this.callback, this.action, this.store, this.context, null, 0), 3);
            break;
         }
      }

      return v6.y_2.a;
   }
}
