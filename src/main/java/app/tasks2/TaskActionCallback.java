/*
 * Dispatches one TaskViewModel operation by kind: handling focus on the current task, nulling one
 * of four JSON fields, toggling done, or launching a patch coroutine. Kind 0 reads the current
 * task from taskState and the team state from the container's store, then takes one of three
 * paths.
 */
package app.tasks2;

import app.ui.handlers.o0_2;
import androidx.lifecycle.u0_2;
import app.actions.LambdaAction;
import app.donnees.api.EquipeEtat;
import app.donnees.api.EtatComplet;
import app.donnees.api.Tache;
import app.model.AccessMessages;
import app.tasks.ResourceMessage;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObject;
import si.velmelio.app.R;

import java.util.LinkedHashMap;
import java.util.List;

/* Function0 adaptor for TaskViewModel actions selected by kind. */
public final class TaskActionCallback implements Function0 {
    public final int kind;
    public final TaskViewModel viewModel;

    public TaskActionCallback(TaskViewModel viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        TaskViewModel viewModel = this.viewModel;
        switch (kind) {
            case 0:
                Tache task = ((TaskState) viewModel.taskState.getValue()).task;
                // With no task loaded, kind 0 does nothing.
                if (task != null) {
                    String str = task.responsable;
                    EtatComplet etatComplet = (EtatComplet) viewModel.container.store.state.getValue();
                    EquipeEtat equipeEtat = etatComplet != null ? etatComplet.equipe : null;
                    // A task that already has focus gets an update. A new map is handed to o0_2.c
                    // with FALSE and the key "focus", then wrapped in a JsonObject for sendUpdate.
                    if (task.focus) {
                        LinkedHashMap linkedHashMap = new LinkedHashMap();
                        Boolean focusValue = Boolean.FALSE;
                        h8.f0_2 descriptor = i8.n_2.a;
                        i8.m_2 literal = (i8.m_2) o0_2.c(focusValue, false, null, linkedHashMap, "focus");
                        TaskViewModel.sendUpdate(viewModel, new JsonObject(linkedHashMap));
                    } else if (equipeEtat != null && str != null && !str.equals(equipeEtat.me)) {
                        List accessItems = AccessMessages.items;
                        List listOf = s0.g0_2.p(equipeEtat.labelFor(str));
                        viewModel.showMessage(new ResourceMessage(R.string.action_tache_de, listOf), new ResourceMessage(R.string.action_la_reprendre), new LambdaAction(viewModel, equipeEtat, task, 26));
                    } else {
                        // Reached for an unassigned task, a task assigned to the current member,
                        // or when no team state is known. It launches a TaskLoader of kind 2
                        // through t7.w_2.s on the scope from u0_2.g(viewModel).
                        t7.w_2.s(u0_2.g(viewModel), null, new TaskLoader(viewModel, null, 2), 3);
                    }
                }
                return unit;
            case 1:
                // Kinds 1 to 4 each set one field to JSON null: duree, jalonId, heure and rappel,
                // in that order.
                viewModel.setField(JsonNull.INSTANCE, "duree");
                return unit;
            case 2:
                viewModel.setField(JsonNull.INSTANCE, "jalonId");
                return unit;
            case 3:
                viewModel.setField(JsonNull.INSTANCE, "heure");
                return unit;
            case 4:
                viewModel.setField(JsonNull.INSTANCE, "rappel");
                return unit;
            case 5:
                viewModel.toggleDone(null);
                return unit;
            default:
                // Kind 6 and up, or any negative kind, launches PatchTaskCoroutine on the
                // container scope, not on the scope used for kind 0.
                t7.w_2.s(viewModel.container.scope, null, new PatchTaskCoroutine(viewModel, null, 1), 3);
                return unit;
        }
    }
}
