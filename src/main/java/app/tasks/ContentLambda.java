/*
 * Captures the arguments of a task card and, when invoked with a composer, renders
 * TacheComposables.TaskCard with them and returns Unit, so the card can be drawn again later from
 * the stored values.
 */
package app.tasks;

import app.donnees.api.Tache;
import composer.Composer;
import composer.ComposerHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import java.time.LocalDate;
import java.util.List;

public final class ContentLambda implements Function2 {
    public final Tache cancel;
    public final Function1 hide;
    public final List onClick;
    public final String onDismiss;
    public final boolean save;
    public final LocalDate start;
    public final boolean synced;
    public final boolean enabled;
    public final TaskCardState write;

    public ContentLambda(Tache p0, LocalDate p1, List p2, String str, TaskCardState state, Function1 function1, boolean z2, boolean z3, boolean z4, int i) {
        this.cancel = p0;
        this.start = p1;
        this.onClick = p2;
        this.onDismiss = str;
        this.write = state;
        this.hide = function1;
        this.save = z2;
        this.synced = z3;
        this.enabled = z4;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer $composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The changed value is the fixed constant 32777 sent through updateChangedFlags rather
        // than a stored mask, so every replay sends the same parameter-state bits.
        int flags = ComposerHelpers.updateChangedFlags(32777);
        TacheComposables.TaskCard(this.cancel, this.start, this.onClick, this.onDismiss, this.write, this.hide, this.save, this.synced, this.enabled, $composer, flags);
        return Unit.INSTANCE;
    }
}
