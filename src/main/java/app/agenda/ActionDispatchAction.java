/*
 * Wraps a d_2 value as a two-argument function that draws AgendaUiKt.nowIndicator with the
 * composer from the first argument. Both switch branches make the same call, so caseId does not
 * change what is drawn.
 */
package app.agenda;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import n7.d_2;

import y0.r_2;

public final class ActionDispatchAction
	implements Function2
{

	public final d_2 action;
	public final int caseId;

	public ActionDispatchAction(d_2 action, int mask, int type)
	{
		this.caseId = type;
		this.action = action;
	}

	@Override
	public final Object invoke(Object arg1, Object arg2)
	{

		final r_2 composer = (r_2) arg1;

		final int type = this.caseId;

		final Integer integer = (Integer) arg2;

		switch (type)
		{

			case 0:
				d_2 action0 = this.action;

				// The AND with 0 clears every incoming bit, so B always receives 1. The Integer is
				// still unboxed first, so a null second argument throws.
				int ops = y0.b_2.B(integer.intValue() & 0 | 1);

				AgendaUiKt.nowIndicator(action0, composer, ops);
				break;

			default:
				d_2 action1 = this.action;

				int ops1 = y0.b_2.B(integer.intValue() & 0 | 1);

				AgendaUiKt.nowIndicator(action1, composer, ops1);
		} // end switch

		return Unit.INSTANCE;
	}
}
