/*
 * Coroutine body that reacts to the pending call-state action: it reads the ActionType held in
 * callState, performs the matching navigation or state change, then emits null on the container's
 * exportState. create copies every captured reference into a fresh instance bound to the given
 * continuation. invoke builds that instance, runs invokeSuspend with Unit and returns Unit
 * whatever the body produced.
 */
package app.routes;

import app.cockpit.ActionType;
import app.cockpit.AppContainer;

import java.util.List;

import a7.CoroutineSingletons;
import b7.SuspendLambda;
import i5.UnreachableBranchException;
import i7.SuspendFunction2;
import s2.ResultKt;
import si.velmelio.app.ui.RouteAssistant;
import t7.CoroutineScopeRef;
import v6.Unit;
import w7.StateHolder;
import y0.LayoutSpec;
import y0.MutableState2;
import z6.Continuation;

public final class CallStateHandler extends SuspendLambda implements SuspendFunction2 {
    public final MutableState2 $callState;
    public final AppContainer $context;
    public final MutableState2 $errorText;
    public final LayoutSpec $retryCounter;
    public final NavController $this_TabScreen;
    public final MutableState2 $loading;
    public final MutableState2 $phoneNumber;

    public CallStateHandler(NavController navController, AppContainer appContainer, MutableState2 mutableState2, MutableState2 mutableState22, MutableState2 mutableState23, MutableState2 mutableState24, LayoutSpec layoutSpec, Continuation continuation) {
        super(2, continuation);
        this.$this_TabScreen = navController;
        this.$context = appContainer;
        this.$callState = mutableState2;
        this.$errorText = mutableState22;
        this.$phoneNumber = mutableState23;
        this.$loading = mutableState24;
        this.$retryCounter = layoutSpec;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        MutableState2 mutableState2 = this.$loading;
        LayoutSpec layoutSpec = this.$retryCounter;
        return new CallStateHandler(this.$this_TabScreen, this.$context, this.$callState, this.$errorText, this.$phoneNumber, mutableState2, layoutSpec, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CallStateHandler handler = (CallStateHandler) create((CoroutineScopeRef) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        handler.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        List tabs = TabScreenKt.tabList;
        ActionType actionType = (ActionType) this.$callState.getValue();
        Unit unit = Unit.INSTANCE;
        // With no pending action the body returns at once, so the exportState emit at the end is
        // skipped too.
        if (actionType == null) {
            return unit;
        }
        int ordinal = actionType.ordinal();
        // Ordinal 0 opens the assistant route and then updates the container's filter state with a
        // null first argument and "appel".
        if (ordinal == 0) {
            NavController navController = this.$this_TabScreen;
            RouteAssistant routeAssistant = RouteAssistant.INSTANCE;
            navController.navigate(routeAssistant);
            StateHolder stateHolder = this.$context.filterState;
            stateHolder.update(null, "appel");
        } else if (ordinal == 1) {
            NavController navController2 = this.$this_TabScreen;
            navController2.navigate(RouteAssistant.INSTANCE);
            // Ordinal 1 also opens the assistant and raises the counter by one, for example 2
            // becomes 3; the boxed old value is discarded.
            int h = this.$retryCounter.getInt();
            this.$retryCounter.setInt(h + 1);
            new Integer(h);
        } else if (ordinal == 2) {
            // Ordinal 2 does not navigate: it clears the error and phone texts and turns loading
            // on.
            this.$errorText.setValue("");
            this.$phoneNumber.setValue("");
            this.$loading.setValue(Boolean.TRUE);
        } else {
            // Only ordinals 0 to 3 are handled; any other value throws UnreachableBranchException
            // before the emit below runs.
            if (ordinal != 3) {
                throw new UnreachableBranchException();
            }
            NavController navController3 = this.$this_TabScreen;
            navController3.navigate(RouteAssistant.INSTANCE);
        }
        // Runs after each handled branch, so every non-null action ends with exactly one null
        // emitted on exportState.
        this.$context.exportState.emit(null);
        return unit;
    }
}
