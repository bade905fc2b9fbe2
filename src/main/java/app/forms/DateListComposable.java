/*
 * Adapts CalendarViews.dateList to the two-argument invoke shape, supplying the stored list, date
 * and selection callback along with the incoming composer.
 */
package app.forms;

import app.calendar.CalendarViews;

import java.time.LocalDate;
import java.util.List;

public final class DateListComposable implements i7.e_2 {
    public final int kind;
    public final List items;
    public final LocalDate date;
    public final i7.c_2 onSelect;

    public DateListComposable(List list, LocalDate localDate, i7.c_2 onSelect, int changed, int kind) {
        this.kind = kind;
        this.items = list;
        this.date = localDate;
        this.onSelect = onSelect;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        v6.y_2 unit = v6.y_2.a;
        y0.r_2 composer = (y0.r_2) composerArg;
        ((Number) changedArg).intValue();
        // Both kinds make the identical dateList call with y0.b_2.B(1) as its last argument, so
        // the caller's changedArg never reaches dateList and the final argument is the same on
        // every call.
        switch (this.kind) {
            case 0: {
                int changed = y0.b_2.B(1);
                CalendarViews.dateList(this.items, this.date, this.onSelect, composer, changed);
                return unit;
            }
            default: {
                int changed = y0.b_2.B(1);
                CalendarViews.dateList(this.items, this.date, this.onSelect, composer, changed);
                return unit;
            }
        }
    }
}
