/*
 * Wraps a date and two callbacks into a no-argument action that hands the stored date to onSelect
 * and then runs onDismiss.
 */
package app.forms;

import java.time.LocalDate;

public final class DateCallbackAction implements i7.a_2 {
    public final int kind;
    public final LocalDate date;
    public final i7.c_2 onSelect;
    public final i7.a_2 onDismiss;

    public DateCallbackAction(LocalDate localDate, i7.c_2 onSelect, i7.a_2 onDismiss, int kind) {
        this.kind = kind;
        this.date = localDate;
        this.onSelect = onSelect;
        this.onDismiss = onDismiss;
    }

    @Override
    public final Object invoke() {
        v6.y_2 unit = v6.y_2.a;
        // Every kind takes the same path, and onSelect is always invoked before onDismiss.
        switch (this.kind) {
            case 0:
                this.onSelect.invoke(this.date);
                this.onDismiss.invoke();
                return unit;
            default:
                this.onSelect.invoke(this.date);
                this.onDismiss.invoke();
                return unit;
        }
    }
}
