/*
 * Adapts two CalendarViews functions to the two-argument invoke shape: kind 0 calls taskDay and
 * any other kind calls taskDetails, both with the same stored TaskSummary, Project and date.
 */
package app.forms;

import app.calendar.CalendarViews;
import app.donnees.api.Project;
import app.pages.TaskSummary;

import java.time.LocalDate;

public final class DatePickerComposable implements i7.e_2 {
    public final int kind;
    public final TaskSummary state;
    public final Project theme;
    public final LocalDate date;

    public DatePickerComposable(TaskSummary taskSummary, Project project, LocalDate localDate, int changed, int kind) {
        this.kind = kind;
        this.state = taskSummary;
        this.theme = project;
        this.date = localDate;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        v6.y_2 unit = v6.y_2.a;
        y0.r_2 composer = (y0.r_2) composerArg;
        ((Number) changedArg).intValue();
        // The caller's changedArg is not forwarded; both branches pass y0.b_2.B(9) as the final
        // argument, so that argument is the same on every call.
        switch (this.kind) {
            case 0: {
                int changed = y0.b_2.B(9);
                CalendarViews.taskDay(this.state, this.theme, this.date, composer, changed);
                return unit;
            }
            default: {
                int changed = y0.b_2.B(9);
                CalendarViews.taskDetails(this.state, this.theme, this.date, composer, changed);
                return unit;
            }
        }
    }
}
