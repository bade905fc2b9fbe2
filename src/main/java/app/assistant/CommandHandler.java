/*
 * Coroutine body that consumes a pending command string held in commandState, and acts only once
 * the assistant UI state has info. It first clears the container's filter state. It then starts a
 * call for "appel", switches screenState for "reglages", or submits a question for a command that
 * starts with "texte:". The command is reset to null afterwards, so each command is handled once.
 * create copies every captured value so that each launch gets its own instance.
 */
package app.assistant;

import android.content.Context;
import androidx.compose.runtime.MutableState;
import app.cockpit.AppContainer;
import app.common.ComposeUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

public final class CommandHandler extends SuspendLambda implements Function2 {

    public final AppContainer container;

    public final AssistantViewModel viewModel;

    public final MutableState commandState;

    public final MutableState uiState;

    public final d.i launcher;

    public final Context context;

    public final MutableState firstState;

    public final MutableState secondState;

    public final MutableState screenState;

    public CommandHandler(AppContainer container, AssistantViewModel viewModel, MutableState commandState, MutableState uiState, d.i launcher, Context context, MutableState firstState, MutableState secondState, MutableState screenState, Continuation continuation) {
        super(2, continuation);
        this.container = container;
        this.viewModel = viewModel;
        this.commandState = commandState;
        this.uiState = uiState;
        this.launcher = launcher;
        this.context = context;
        this.firstState = firstState;
        this.secondState = secondState;
        this.screenState = screenState;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        // Builds a fresh instance with the same captured values and the given continuation; invoke
        // runs the body on that copy.
        return new CommandHandler(this.container, this.viewModel, this.commandState, this.uiState, this.launcher, this.context, this.firstState, this.secondState, this.screenState, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object continuation) {
        return ((CommandHandler) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        s2.b_2.o(obj);
        String command = (String) this.commandState.getValue();
        Unit unit = Unit.INSTANCE;
        // Both conditions are needed. With no command, or no info yet, the command stays pending
        // for a later run.
        if (command != null && ((AssistantState) this.uiState.getValue()).info != null) {
            // The filter reset happens for every handled command, even one that matches none of
            // the branches below.
            this.container.filterState.j(null);
            if (command.equals("appel")) {
                ComposeUtils.startCall(this.launcher, this.viewModel, this.context, this.firstState, this.secondState, "appel");
            } else if (command.equals("reglages")) {
                this.screenState.setValue("reglages");
            } else if (StringsKt.startsWith(command, "texte:", false)) {
                this.viewModel.submitQuestion(q7.n_2.j1("texte:", command));
            }
            // The command is cleared even when it is unrecognized, so an unknown string is dropped
            // rather than retried.
            this.commandState.setValue(null);
        }
        return unit;
    }
}
