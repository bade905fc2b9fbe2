/*
 * No-argument action that starts a call through ComposeUtils.startCall with the stored launcher,
 * view model, context and two states. Only the final string differs by kind. Kind 0 passes
 * "vocal", while kind 1 and every other kind pass "appel", the same string CommandHandler uses for
 * its "appel" command.
 */
package app.assistant;

import android.content.Context;
import androidx.compose.runtime.MutableState;
import app.common.ComposeUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class VoiceCallAction implements Function0 {

    public final int kind;

    public final d.i launcher;

    public final AssistantViewModel viewModel;

    public final Context context;

    public final MutableState firstState;

    public final MutableState secondState;

    public VoiceCallAction(d.i launcher, AssistantViewModel assistantViewModel, Context context, MutableState firstState, MutableState secondState, int i) {
        this.kind = i;
        this.launcher = launcher;
        this.viewModel = assistantViewModel;
        this.context = context;
        this.firstState = firstState;
        this.secondState = secondState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ComposeUtils.startCall(this.launcher, this.viewModel, this.context, this.firstState, this.secondState, "vocal");
                break;
            case 1:
                // Kind 1 and the default branch make the same call.
                ComposeUtils.startCall(this.launcher, this.viewModel, this.context, this.firstState, this.secondState, "appel");
                break;
            default:
                ComposeUtils.startCall(this.launcher, this.viewModel, this.context, this.firstState, this.secondState, "appel");
                break;
        }
        return Unit.INSTANCE;
    }
}
