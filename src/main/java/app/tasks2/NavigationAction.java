/*
 * Runs one of four task edits on a TaskViewModel, chosen by kind: clearing agent, setting perso,
 * clearing perso, or queuing a HelpLink for the task id on eventState. Each field edit is skipped
 * when the field is already in the target state, so repeated invocations send no extra update.
 */
package app.tasks2;

import app.donnees.api.Tache;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonPrimitive;

/* Task field actions selected by kind. */
public final class NavigationAction implements Function0 {
    public final int kind;
    public final Tache task;
    public final TaskViewModel viewModel;

    public NavigationAction(Tache task, TaskViewModel viewModel, int kind) {
        this.kind = kind;
        this.task = task;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                if (this.task.agent != null) {
                    JsonNull nt = JsonNull.INSTANCE;
                    this.viewModel.setField(nt, "agent");
                }
                return Unit.INSTANCE;
            case 1:
                if (this.task.perso == null) {
                    // perso is set to the JSON string "moi" only while it is unset. An existing
                    // value is left as it is.
                    JsonPrimitive jsonPrimitive = i8.n_2.b("moi");
                    this.viewModel.setField(jsonPrimitive, "perso");
                }
                return Unit.INSTANCE;
            case 2:
                if (this.task.perso != null) {
                    JsonNull nt = JsonNull.INSTANCE;
                    this.viewModel.setField(nt, "perso");
                }
                return Unit.INSTANCE;
            default:
                // Every kind outside 0 to 2 lands here. The two-argument constructor fixes kind to
                // 3 for this purpose.
                this.viewModel.eventState.q(new HelpLink(this.task.id));
                return Unit.INSTANCE;
        }
    }

    public NavigationAction(TaskViewModel viewModel, Tache task) {
        this.kind = 3;
        this.viewModel = viewModel;
        this.task = task;
    }
}
