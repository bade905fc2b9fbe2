/*
 * No-argument action that builds an AssistantSyncTask and passes it, with the stored
 * CoroutineScope, to t7.w_2.s. The task gets three shared MutableStates, an ApiClient, a string
 * value and a ScopedTextLauncher. Kind only sets the task's last constructor argument: 0 for kind
 * 0 and 1 for every other kind. Each invocation creates a new task, so repeated taps hand over
 * separate tasks that share the same states.
 */
package app.assistant;

import androidx.compose.runtime.MutableState;
import app.donnees.api.ApiClient;
import app.tasks.ScopedTextLauncher;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public final class LoadSampleAction implements Function0 {

    public final int kind;

    public final CoroutineScope scope;

    public final MutableState firstState;

    public final MutableState secondState;

    public final MutableState thirdState;

    public final ApiClient apiClient;

    public final String value;

    public final ScopedTextLauncher launcher;

    public LoadSampleAction(CoroutineScope scope, MutableState firstState, MutableState secondState, MutableState thirdState, ApiClient apiClient, String value, ScopedTextLauncher launcher, int i) {
        this.kind = i;
        this.scope = scope;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.apiClient = apiClient;
        this.value = value;
        this.launcher = launcher;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                AssistantSyncTask task = new AssistantSyncTask(this.firstState, this.secondState, this.thirdState, this.apiClient, this.value, this.launcher, null, 0);
                t7.w_2.s(this.scope, null, task, 3);
                break;
            default:
                // Kind 1 and any unlisted kind both produce a task built with 1.
                AssistantSyncTask otherTask = new AssistantSyncTask(this.firstState, this.secondState, this.thirdState, this.apiClient, this.value, this.launcher, null, 1);
                t7.w_2.s(this.scope, null, otherTask, 3);
                break;
        }
        return Unit.INSTANCE;
    }
}
