/*
 * Captures a day's date, a DayPlan, two flags, a k1.r_2 value and two callbacks. When invoked with
 * a composer, it forwards them unchanged to AgendaUiKt.dayColumn in constructor order. The
 * callbacks are handed on, not called here.
 */
package app.agenda;

import app.model.DayPlan;

import java.time.LocalDate;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.functions.Function2;

import y0.r_2;

public final class DatePickerAction
	implements Function2
{

	public final LocalDate startDate;
	public final DayPlan settings;
	public final boolean isToday;
	public final boolean isSelected;
	public final k1.r_2 colors;
	public final Function1 onPrevious;
	public final Function1 onNext;

	public DatePickerAction(
			LocalDate startDate, DayPlan settings,
			boolean isToday, boolean selected,
			k1.r_2 colors,
			Function1 onPrevious, Function1 onNext,
			int mask)
	{
		this.startDate = startDate;
		this.settings = settings;
		this.isToday = isToday;
		this.isSelected = selected;
		this.colors = colors;
		this.onPrevious = onPrevious;
		this.onNext = onNext;
	}

	@Override
	public final Object invoke(Object arg1, Object arg2)
	{

		final LocalDate startDate1 = this.startDate;

		final DayPlan plan = this.settings;

		final boolean flag = this.isToday;

		final boolean flag1 = this.isSelected;

		final k1.r_2 modifier = this.colors;

		final Function1 previous = this.onPrevious;

		final Function1 next = this.onNext;

		final r_2 composer = (r_2) arg1;
		final Integer integer = (Integer) arg2;

		final int i = 1;

		// The incoming bits are cleared by the AND with 0 and then 1 is ORed in, so B always
		// receives 1. A null second argument still fails on unboxing.
		int ops = y0.b_2.B(
				(integer.intValue() & 0) | i
		);

		AgendaUiKt.dayColumn(

				startDate1,

				plan,

				flag,

				flag1,

				modifier,

				previous,

				next,

				composer,

				ops
		);

		return Unit.INSTANCE;
	}
}
