/*
 * Draws one of nine views with the composer from the first argument, picked by caseId: an overdue
 * banner for 0, then two agenda dialogs, two connection dialogs and four settings screens. Each
 * view gets onAction. size is passed as data only to overdueBanner; the other cases fold it into
 * the B value.
 */
package app.agenda;

import app.account.SettingsScreensKt;

import app.agenda3.AgendaUi;

import app.agenda3.ConnexionComposables;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function2;

import y0.r_2;

public final class ViewDispatchAction
	implements Function2
{

	public final int size;
	public final Function0 onAction;
	public final int caseId;

	/**
	 * With the int first, this form always builds the case 0 banner and keeps state as the
	 * banner's size argument.
	 */
	public ViewDispatchAction(int state, Function0 action, int type)
	{
		this.caseId = 0;
		this.size = state;
		this.onAction = action;
	}

	/**
	 * With the Function0 first, the caller picks caseId, and state feeds the B value instead.
	 */
	public ViewDispatchAction(Function0 action, int state, int type)
	{
		this.caseId = type;
		this.onAction = action;
		this.size = state;
	}

	@Override
	public final Object invoke(Object arg1, Object arg2)
	{

		final int type = this.caseId;

		final r_2 c = (r_2) arg1;

		switch (type)
		{

			case 0:
				Function0 fun0 = this.onAction;

				int size0 = this.size;

				int dirty = y0.b_2.B(1);

				AgendaUiKt.overdueBanner(size0, fun0, c, dirty);
				break;

			case 1:
				Function0 fun1 = this.onAction;

				// size is ORed with 1 before B, so 0 gives B(1) and 6 gives B(7). Case 0 instead
				// always passes B(1).
				int change0 = y0.b_2.B(this.size | 1);

				AgendaUi.captureDialog(fun1, c, change0);
				break;

			case 2:
				Function0 fun2 = this.onAction;

				int change1 = y0.b_2.B(this.size | 1);

				AgendaUi.agendaDialog(fun2, c, change1);
				break;

			case 3:
				Function0 fun3 = this.onAction;

				int change2 = y0.b_2.B(this.size | 1);

				ConnexionComposables.EquipmentFormDialog(fun3, c, change2);
				break;

			case 4:
				Function0 fun4 = this.onAction;

				int change3 = y0.b_2.B(this.size | 1);

				ConnexionComposables.ApiKeyDialog(fun4, c, change3);
				break;

			case 5:
				Function0 fun5 = this.onAction;

				int change4 = y0.b_2.B(this.size | 1);

				SettingsScreensKt.NotificationsScreen(fun5, c, change4);
				break;

			case 6:
				Function0 fun6 = this.onAction;

				int change5 = y0.b_2.B(this.size | 1);

				SettingsScreensKt.HelpScreen(fun6, c, change5);
				break;

			case 7:
				Function0 fun7 = this.onAction;

				int change6 = y0.b_2.B(this.size | 1);

				SettingsScreensKt.AppearanceScreen(fun7, c, change6);
				break;

			default:
				Function0 fun8 = this.onAction;

				int change7 = y0.b_2.B(this.size | 1);

				SettingsScreensKt.TrashScreen(fun8, c, change7);
		} // end switch

		return Unit.INSTANCE;
	}
}
