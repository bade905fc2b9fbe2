/*
 * Replays either ComposeDialogs.taskDetail or ComposeDialogs.showSubtasks for a stored task and
 * view model. The constructor's changedFlags argument is dropped.
 */
package app.tasks2;

import androidx.compose.runtime.Composer;
import app.donnees.api.Tache;
import app.ui3.ComposeDialogs;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/* Recomposition callback for the task detail or subtask composables, selected by kind. */
public final class ContentSlotAction implements Function2 {
    public final int kind;
    public final Tache task;
    public final TaskViewModel viewModel;

    /**
     * changedFlags is accepted but not kept, so nothing the caller passes here affects the value
     * sent on.
     */
    public ContentSlotAction(int changedFlags, int kind, Tache task, TaskViewModel viewModel) {
        this.kind = kind;
        this.task = task;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        int kind = this.kind;
        Composer c = (Composer) composer;
        ((Integer) changed).intValue();
        // Only kind 0 is told apart. Every other kind, negatives included, falls to the subtasks
        // call, and both branches pass the fixed value 73 through y0.b_2.B.
        switch (kind) {
            case 0:
                int v = y0.b_2.B(73);
                ComposeDialogs.taskDetail(this.task, this.viewModel, c, v);
                break;
            default:
                int v2 = y0.b_2.B(73);
                ComposeDialogs.showSubtasks(this.task, this.viewModel, c, v2);
                break;
        }
        return Unit.INSTANCE;
    }
}
