/*
 * Keeps the arguments of a date dialog and forwards them on invoke. With classId 0 it calls
 * DialogComponentsKt.dateFilterDialog; with any other classId it calls
 * FormWidgets.datePickerDialog. Both calls take the same arguments.
 */
package app.tasks;

import app.forms.FormWidgets;
import java.time.LocalDate;

public final class DateRangeLambda implements i7.e_2 {
	public final int $r8$classId;
	public final int $changed;
	public final int $changed1;
	public final i7.c_2 $content;
	public final boolean $enabled;
	public final LocalDate $selectedDate;
	public final i7.a_2 $onConfirm;
	public final String $title;

	/**
	 * classId comes from the caller; only 0 selects dateFilterDialog.
	 */
	public DateRangeLambda(String title, LocalDate selectedDate, i7.a_2 onConfirm, boolean enabled, i7.c_2 content, int changed1, int changed, int classId) {
		this.$r8$classId = classId;
		this.$title = title;
		this.$selectedDate = selectedDate;
		this.$onConfirm = onConfirm;
		this.$enabled = enabled;
		this.$content = content;
		this.$changed1 = changed1;
		this.$changed = changed;
	}

	@Override
	public final Object invoke(Object p1, Object p2) {
		switch (this.$r8$classId) {
			case 0:
				y0.r_2 composer = (y0.r_2) p1;
				((Number) p2).intValue();
				// changed1 has its lowest bit set before y0.b_2.B is applied (for example, 4
				// becomes 5). changed is passed through unchanged as the last argument.
				DialogComponentsKt.dateFilterDialog(this.$title, this.$selectedDate, this.$onConfirm, this.$enabled, this.$content, composer, y0.b_2.B(this.$changed1 | 1), this.$changed);
				return v6.y_2.a;
			default:
				y0.r_2 composer2 = (y0.r_2) p1;
				((Number) p2).intValue();
				FormWidgets.datePickerDialog(this.$title, this.$selectedDate, this.$onConfirm, this.$enabled, this.$content, composer2, y0.b_2.B(this.$changed1 | 1), this.$changed);
				return v6.y_2.a;
		}
	}
}
