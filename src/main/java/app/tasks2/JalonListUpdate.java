/*
 * Builds a new subtask list from the task's current one and hands it to
 * TaskViewModel.updateSubTasks; the task's own list is only read. Kind 0 flips the done flag of
 * the entry at index, and any other kind drops that entry. An index outside the list yields a copy
 * equal to the original, which is still sent.
 */
package app.tasks2;

import app.donnees.api.Subtask;
import app.donnees.api.Tache;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.ArrayList;
import java.util.List;

/* Toggles or removes the subtask at index and passes the new list to the view model. */
public final class JalonListUpdate implements Function0 {
    public final Tache task;
    public final TaskViewModel viewModel;
    public final int index;
    public final int kind;

    public JalonListUpdate(int index, int kind, Tache task, TaskViewModel viewModel) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.task = task;
        this.index = index;
    }

    @Override
    public final Object invoke() {
        List<Subtask> sousTaches;
        ArrayList arrayList;
        switch (this.kind) {
            case 0:
                sousTaches = this.task.sousTaches;
                arrayList = new ArrayList(w6.n_2.F(sousTaches, 10));
                int i = 0;
                for (Subtask s : sousTaches) {
                    int i2 = i + 1;
                    // The counter starts at 0 and only grows, so this branch is reached only if it
                    // overflows past Integer.MAX_VALUE.
                    if (i < 0) {
                        s0.g0_2.D();
                        throw null;
                    }
                    Subtask s2 = s;
                    if (i == this.index) {
                        // Only the matching entry is replaced, by a Subtask.copy with done
                        // inverted. All other entries are added as the same objects.
                        s2 = Subtask.copy(s2, null, !s2.done, 3);
                    }
                    arrayList.add(s2);
                    i = i2;
                }
                this.viewModel.updateSubTasks(arrayList);
                break;
            default:
                sousTaches = this.task.sousTaches;
                arrayList = new ArrayList();
                int i4 = 0;
                for (Subtask subtask : sousTaches) {
                    int i5 = i4 + 1;
                    if (i4 < 0) {
                        s0.g0_2.D();
                        throw null;
                    }
                    // Example: for [a, b, c], index 1 gives [a, c], while index 5 gives [a, b, c].
                    if (i4 != this.index) {
                        arrayList.add(subtask);
                    }
                    i4 = i5;
                }
                this.viewModel.updateSubTasks(arrayList);
                break;
        }
        return Unit.INSTANCE;
    }
}
