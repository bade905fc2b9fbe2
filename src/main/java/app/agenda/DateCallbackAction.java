/*
 * Sends its captured LocalDate to onDate when invoked. All four switch branches make the same
 * call, so caseId has no effect on the result.
 */
package app.agenda;

import java.time.LocalDate;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function1;

public final class DateCallbackAction
	implements Function0
{

	public final Function1 onDate;
	public final LocalDate date;
	public final int caseId;

	public DateCallbackAction(Function1 callback, LocalDate date, int type)
	{
		this.caseId = type;
		this.onDate = callback;
		this.date = date;
	}

	@Override
	public final Object invoke()
	{

		final int type = this.caseId;

		switch (type)
		{

			case 0:
				// The date is the one fixed at construction, so every invocation repeats the same
				// value.
				onDate.invoke(date);
				break;

			case 1:
				onDate.invoke(date);
				break;

			case 2:
				onDate.invoke(date);
				break;

			default:
				onDate.invoke(date);
		} // end switch

		return Unit.INSTANCE;
	}
}
