/*
 * Supplies a starting value for a task's text: kind 0 wraps the notes and any other kind wraps the
 * title, each passed through y0.b_2.s.
 */
package app.tasks2;

import app.donnees.api.Tache;
import kotlin.jvm.functions.Function0;

/* Creates the initial state for a task's notes or title, selected by kind. */
public final class ItemText implements Function0 {
    public final int kind;
    public final Tache task;

    public ItemText(Tache task, int kind) {
        this.kind = kind;
        this.task = task;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                String notes = this.task.notes;
                // Null notes become an empty string before wrapping. The title branch makes no
                // such substitution.
                if (notes == null) {
                    notes = "";
                }
                return y0.b_2.s(notes);
            default:
                return y0.b_2.s(this.task.titre);
        }
    }
}
