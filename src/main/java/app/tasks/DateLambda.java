/*
 * Captures a date chip's date, its three flags and its click action, then draws the chip through
 * DialogComponentsKt.dateChip when invoked as an i7.e_2. Only the first argument is used as the
 * composer.
 */
package app.tasks;

import java.time.LocalDate;

public final class DateLambda implements i7.e_2 {
	public final LocalDate $date;
	public final boolean $isDueDate;
	public final boolean $isLate;
	public final i7.a_2 $onClick;
	public final boolean $selected;

	public DateLambda(LocalDate date, boolean isDueDate, boolean isLate, boolean selected, i7.a_2 onClick, int mask) {
		this.$date = date;
		this.$isDueDate = isDueDate;
		this.$isLate = isLate;
		this.$selected = selected;
		this.$onClick = onClick;
	}

	@Override
	public final Object invoke(Object p1, Object p2) {
		y0.r_2 composer = (y0.r_2) p1;
		((Number) p2).intValue();
		// The argument order matches the constructor's, with y0.b_2.B(1) added at the end.
		DialogComponentsKt.dateChip(this.$date, this.$isDueDate, this.$isLate, this.$selected, this.$onClick, composer, y0.b_2.B(1));
		return v6.y_2.a;
	}
}
