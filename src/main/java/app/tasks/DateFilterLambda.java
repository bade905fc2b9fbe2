/*
 * Captures every argument of one TacheComposables.TacheEditor call so the call can be made again
 * later. The constructor stores the fifteen values in final fields. invoke casts its first
 * argument to the composer type and forwards the values unchanged, except flags, whose low bit is
 * set before it goes through y0.b_2.B. invoke ignores its second argument and returns v6.y_2.a.
 */
package app.tasks;

import app.donnees.api.Tache;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

public final class DateFilterLambda implements i7.e_2 { public final Tache filter; public final LocalDate date; public final Map values; public final List options; public final String title; public final TaskController picker; public final i7.c_2 onChange; public final k1.r_2 colors; public final boolean enabled; public final boolean visible; public final boolean readOnly; public final boolean clickable; public final int flags; public final int flags2; public final int modifier;
public DateFilterLambda(Tache filter, LocalDate date, Map values, List options, String title, TaskController picker, i7.c_2 onChange, k1.r_2 colors, boolean enabled, boolean visible, boolean readOnly, boolean clickable, int flags, int flags2, int modifier) { this.filter = filter; this.date = date; this.values = values; this.options = options; this.title = title; this.picker = picker; this.onChange = onChange; this.colors = colors; this.enabled = enabled; this.visible = visible; this.readOnly = readOnly; this.clickable = clickable; this.flags = flags; this.flags2 = flags2; this.modifier = modifier; }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        // Any first argument that is not a y0.r_2 throws ClassCastException here, before anything
        // is drawn.
        y0.r_2 composer = (y0.r_2) composerObj;
        TacheComposables.TacheEditor(filter, date, values, options, title, picker, onChange, colors, enabled, visible, readOnly, clickable, composer, y0.b_2.B(flags | 1), y0.b_2.B(flags2), modifier);
        return v6.y_2.a;
    }
}
