/*
 * Opens one full screen per caseId with the composer from the first argument: 0 AgendaScreen, 1
 * DayScreen, 2 FleetScreen, and any other value TaskBoard.tableScreen. Every branch gets the same
 * NavController, the same o1_2 and the same B(49) value, whatever the second argument holds.
 */
package app.agenda;

import app.ui.handlers.o1_2;

import app.board.TaskBoard;

import app.ui.screens2.DayScreenKt;

import app.fleet.FleetScreenKt;

import app.routes.NavController;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import y0.r_2;

public final class ScreenOpenAction
	implements Function2
{

	public final int caseId;
	public final NavController screenState;
	public final o1_2 navigator;

	/**
	 * caseId is fixed here and decides which screen every later invoke draws.
	 */
	public ScreenOpenAction(NavController state, o1_2 nav, int mask, int type)
	{
		this.caseId = type;
		this.screenState = state;
		this.navigator = nav;
	}

	@Override
	public final Object invoke(Object arg1, Object arg2)
	{

		final int type = this.caseId;
		final r_2 c = (r_2) arg1;

		switch (type)
		{

			case 0:
				AgendaUiKt.AgendaScreen(

						screenState,

						navigator,

						c,

						y0.b_2.B(49)
				);
				break;

			case 1:
				DayScreenKt.DayScreen(

						screenState,

						navigator,

						c,

						y0.b_2.B(49)
				);
				break;

			case 2:
				FleetScreenKt.FleetScreen(

						screenState,

						navigator,

						c,

						y0.b_2.B(49)
				);
				break;

			default:
				TaskBoard.tableScreen(

						screenState,

						navigator,

						c,

						y0.b_2.B(49)
				);
		} // end switch

		return Unit.INSTANCE;
	}
}
