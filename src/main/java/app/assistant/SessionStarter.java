/*
 * Starts voice work on the VoiceSession's scope after calling controller.a with a code that
 * depends on kind. Kind 0 uses 21 and a CallTask. Every other kind uses 16 and a
 * VoiceSessionCoroutine labelled "main". In both cases the task goes to t7.w_2.s.
 */
package app.assistant;

import app.voice.CallTask;
import app.voice.VoiceSession;
import app.voice.VoiceSessionCoroutine;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SessionStarter implements Function0 {

    public final int kind;

    public final z1.a_2 controller;

    public final VoiceSession viewModel;

    public SessionStarter(z1.a_2 controller, VoiceSession voiceSession, int i) {
        this.kind = i;
        this.controller = controller;
        this.viewModel = voiceSession;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // controller.a is always called before the task is handed over.
                this.controller.a(21);
                VoiceSession callSession = this.viewModel;
                t7.w_2.s(callSession.scope, null, new CallTask(callSession, null, 1), 3);
                break;
            default:
                this.controller.a(16);
                VoiceSession mainSession = this.viewModel;
                // A new VoiceSessionCoroutine is built on each invocation, always labelled "main".
                t7.w_2.s(mainSession.scope, null, new VoiceSessionCoroutine(mainSession, "main", null, 1), 3);
                break;
        }
        return Unit.INSTANCE;
    }
}
