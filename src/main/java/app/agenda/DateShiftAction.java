/*
 * Moves its captured date one step back for caseId 0, or one step forward for any other caseId,
 * using AgendaUtils.shiftDate with the captured AgendaMode. It then hands the new date to
 * onDateChanged.
 */
package app.agenda;

import app.model.AgendaMode;

import app.model.AgendaUtils;

import java.time.LocalDate;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function1;

public final class DateShiftAction
	implements Function0
{

	public final int caseId;

	/**
	 * Receives the shifted date
	 */
	public final Function1 onDateChanged;

	/**
	 * Agenda mode used to shift the date
	 */
	public final AgendaMode settings;

	/**
	 * Date being shifted
	 */
	public final LocalDate date;

	public DateShiftAction(Function1 callback, AgendaMode settings, LocalDate date, int type)
	{
		this.caseId = type;
		this.onDateChanged = callback;
		this.settings = settings;
		this.date = date;
	}

	@Override
	public final Object invoke()
	{

		switch (this.caseId)
		{

			case 0:
				LocalDate localDate = this.date;

				// The stored date is never replaced, so invoking twice reports the same shifted
				// date rather than moving two steps.
				LocalDate localDate2 = AgendaUtils.shiftDate(this.settings, localDate, -1);

				this.onDateChanged.invoke(localDate2);
				break;

			default:
				LocalDate localDate3 = this.date;

				LocalDate localDate4 = AgendaUtils.shiftDate(this.settings, localDate3, 1);

				this.onDateChanged.invoke(localDate4);
		} // end switch

		return Unit.INSTANCE;
	}
}
