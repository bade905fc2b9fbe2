/*
 * Adapts a list-taking call to the two-argument invoke shape: kind 0 passes the stored list to
 * CalendarViews.itemList and any other kind to SettingsLists.entryList.
 */
package app.forms;

import app.calendar.CalendarViews;
import app.settings.SettingsLists;

import java.util.ArrayList;

public final class ListComposable implements i7.e_2 {
    public final int kind;
    public final ArrayList items;

    public ListComposable(ArrayList arrayList, int changed, int kind) {
        this.kind = kind;
        this.items = arrayList;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        v6.y_2 unit = v6.y_2.a;
        y0.r_2 composer = (y0.r_2) composerArg;
        ((Number) changedArg).intValue();
        // Neither branch forwards the caller's changedArg; both pass y0.b_2.B(1) as the last
        // argument.
        switch (this.kind) {
            case 0: {
                int changed = y0.b_2.B(1);
                CalendarViews.itemList(this.items, composer, changed);
                return unit;
            }
            default: {
                int changed = y0.b_2.B(1);
                SettingsLists.entryList(this.items, composer, changed);
                return unit;
            }
        }
    }
}
