/*
 * One suspend-lambda class serves five small coroutine bodies, chosen by kind, each acting on the
 * object held in target. A caller builds an instance and hands it to a launcher. create copies the
 * instance for each run with the same kind and target, invoke makes that copy and runs its body
 * once, and invokeSuspend does the work. Kind 0 expires a stored session, 1 shows a dialog, 2
 * calls a function, 3 opens a text classification session and 4 activates a content scope. No body
 * returns COROUTINE_SUSPENDED, so each one finishes within a single call.
 */
package app.cockpit;

import android.content.Context;
import android.view.textclassifier.TextClassificationManager;

import app.compose.util.ClassificationState;
import app.compose.util.WidgetType;

import content.ContentScope;

import continuations.SuspendLambda;

import core.Unit;

import coroutines.Continuation;

import dialogs.AppDialog;

import errors.UnreachableBranchException;

import flows.ReadOnlyState;
import flows.StateHolder;

import functions.Function0;
import functions.SuspendFunction2;

import intrinsics.CoroutineSingletons;

import results.ResultKt;

import scopes.CoroutineScopeRef;

import si.velmelio.app.R;

import storage.AppPreferences;

public final class SessionCoroutine extends SuspendLambda implements SuspendFunction2 {

    /**
     * Selects the body: 0 to 3 as listed, and any other value behaves as 4.
     */
    public final int kind;
    /**
     * The captured object. Its runtime type must match the kind, or the casts in create and
     * invokeSuspend throw ClassCastException.
     */
    public final Object target;

    public SessionCoroutine(Object obj, Continuation continuation, int i) {
        // Arity 2 matches invoke's scope and completion arguments.
        super(2, continuation);
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.kind) {
            case 0:
                return new SessionCoroutine((AppContainer) this.target, continuation, 0);
            case 1:
                return new SessionCoroutine((AppDialog) this.target, continuation, 1);
            case 2:
                return new SessionCoroutine((Function0) this.target, continuation, 2);
            case 3:
                return new SessionCoroutine((ClassificationState) this.target, continuation, 3);
            default:
                return new SessionCoroutine((ContentScope) this.target, continuation, 4);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScopeRef coroutineScope = (CoroutineScopeRef) obj;
        Continuation completion = (Continuation) obj2;
        switch (this.kind) {
            case 0:
                // Each call runs a fresh copy, so runs share no state; the body's result is
                // dropped and Unit returned.
                SessionCoroutine sessionCoroutine = (SessionCoroutine) create(coroutineScope, completion);
                Unit unit = Unit.INSTANCE;
                sessionCoroutine.invokeSuspend(unit);
                return unit;
            case 1:
                SessionCoroutine sessionCoroutine2 = (SessionCoroutine) create(coroutineScope, completion);
                Unit unit2 = Unit.INSTANCE;
                sessionCoroutine2.invokeSuspend(unit2);
                return unit2;
            case 2:
                SessionCoroutine sessionCoroutine3 = (SessionCoroutine) create(coroutineScope, completion);
                Unit unit3 = Unit.INSTANCE;
                sessionCoroutine3.invokeSuspend(unit3);
                return unit3;
            case 3:
                // Kind 3 is the only kind that returns the body's result, the new classification
                // session, instead of Unit.
                return ((SessionCoroutine) create(coroutineScope, completion)).invokeSuspend(Unit.INSTANCE);
            default:
                SessionCoroutine sessionCoroutine4 = (SessionCoroutine) create(coroutineScope, completion);
                Unit unit4 = Unit.INSTANCE;
                sessionCoroutine4.invokeSuspend(unit4);
                return unit4;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.kind) {
            case 0:
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.checkResult(obj);
                AppContainer appContainer = (AppContainer) target;
                AppPreferences appPreferences = appContainer.sessionStore;
                // Acts only when a session is stored; with none, the body posts no message and
                // clears nothing.
                if (((ReadOnlyState) appPreferences.session).state.getValue() != null) {
                    StateHolder stateHolder = appContainer.shareState;
                    Integer num = R.string.session_expiree;
                    stateHolder.update(null, num);
                    // Clearing comes after the message is posted, so the session is still stored
                    // while update runs.
                    appPreferences.clear();
                }
                return Unit.INSTANCE;
            case 1:
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.checkResult(obj);
                ((AppDialog) target).show();
                return Unit.INSTANCE;
            case 2:
                CoroutineSingletons coroutineSingletons3 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.checkResult(obj);
                ((Function0) target).invoke();
                return Unit.INSTANCE;
            case 3:
                CoroutineSingletons coroutineSingletons4 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.checkResult(obj);
                ClassificationState state = (ClassificationState) target;
                Context context = state.context;
                WidgetType widgetType = state.widgetType;
                TextClassificationManager textClassificationManager = context.getSystemService(TextClassificationManager.class);
                // Maps the widget type by position: ordinal 0 gives "edittext", 1 gives
                // "textview", and any later constant throws UnreachableBranchException.
                int ordinal = widgetType.ordinal();
                String widget;
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        throw new UnreachableBranchException();
                    }
                    widget = "textview";
                } else {
                    widget = "edittext";
                }
                androidx.credentials.playservices.controllers.CreatePublicKeyCredential.e_2.D();
                // The session is created from a context built with this app's package name and the
                // widget string, and it is both stored on the state and returned.
                return state.session = textClassificationManager.createTextClassificationSession(
                        androidx.credentials.playservices.controllers.CreatePublicKeyCredential.e_2.i(context.getPackageName(), widget).build());
            default:
                CoroutineSingletons coroutineSingletons5 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.checkResult(obj);
                ((ContentScope) target).activate();
                return Unit.INSTANCE;
        }
    }
}
