/*
 * Zero-argument action that either runs the Cleaner or starts a one-time background load. When
 * tokenState holds a non-blank string, it calls Cleaner.clean. Otherwise, if flagState is false,
 * it sets the flag and builds a DeltaResult from the stored repository, callbacks, context and
 * state holders. It then launches that DeltaResult in the stored coroutine scope. Errors from the
 * clean step are logged and not passed on.
 */
package app.contact;

import android.content.Context;

import app.cockpit.AppContainer;

import app.tasks.ScopedTextLauncher;

import cleanup.Cleaner;

import concurrency.CoroutineScopeRef;
import concurrency.Delays;

import core.Unit;

import functions.Function0;
import functions.Function1;

import results.ResultKt;

import runtime.MutableState2;

import text.TextKt;

public final class EnsureLoadedAction implements Function0 {
  public final CoroutineScopeRef scope;
  public final MutableState2 tokenState;
  public final Cleaner refresher;
    /**
     * Must hold a non-null Boolean, because invoke unboxes it directly.
     */
    public final MutableState2 flagState;
  public final AppContainer repository;
  public final Function0 onDone;
  public final Function1 onError;
  public final ScopedTextLauncher resources;
  public final Context context;
  public final MutableState2 nameState;
  public final MutableState2 pendingState;
  public final MutableState2 errorState;
  public final MutableState2 loadingState;

  public EnsureLoadedAction(
      CoroutineScopeRef scope,
      MutableState2 tokenState,
      Cleaner refresher,
      MutableState2 flagState,
      AppContainer repository,
      Function0 onDone,
      Function1 onError,
      ScopedTextLauncher resources,
      Context context,
      MutableState2 nameState,
      MutableState2 pendingState,
      MutableState2 errorState,
      MutableState2 loadingState) {
    this.scope = scope;
    this.tokenState = tokenState;
    this.refresher = refresher;
    this.flagState = flagState;
    this.repository = repository;
    this.onDone = onDone;
    this.onError = onError;
    this.resources = resources;
      this.context = context;
    this.nameState = nameState;
    this.pendingState = pendingState;
    this.errorState = errorState;
    this.loadingState = loadingState;
  }

  @Override
  public final Object invoke() {
    Cleaner refresher = this.refresher;
    MutableState2 tokenState = this.tokenState;
    // A non-blank token always takes the clean branch, so the launch can only happen when the
    // token is blank.
    if (TextKt.isNotBlank((String) tokenState.getValue())) {
      // Any Throwable from clean is logged through ResultKt.logFailure and swallowed, so invoke
      // still returns Unit.
      try {
        Cleaner.clean(refresher);
      } catch (Throwable th) {
        ResultKt.logFailure(th);
      }
    } else {
      MutableState2 flagState = this.flagState;
      // flagState guards against launching the work twice
      if (!((Boolean) flagState.getValue()).booleanValue()) {
        flagState.setValue(Boolean.TRUE);
        // DeltaResult gets this same flagState instance, along with tokenState and the four other
        // state holders, so the launched work and this action share them.
        DeltaResult flowCollector =
            new DeltaResult(
                this.repository,
                this.onDone,
                this.onError,
                this.resources,
                this.context,
                tokenState,
                this.nameState,
                this.pendingState,
                this.errorState,
                this.loadingState,
                flagState,
                null);
        Delays.launch(
            this.scope, null, flowCollector, 3);
      }
    }
    return Unit.INSTANCE;
  }
}
