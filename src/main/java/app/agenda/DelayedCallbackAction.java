/*
 * Invokes onDone with the captured value, first calling delayer.a(26) unless immediate is set. All
 * three switch branches do the same, so caseId does not change behavior.
 */
package app.agenda;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function1;

import z1.a_2;

public final class DelayedCallbackAction
	implements Function0
{

	public final int caseId;
	public final boolean immediate;
	public final a_2 delayer;
	public final Function1 onDone;
	public final Object value;

	public DelayedCallbackAction(boolean immediate, a_2 delayer, Function1 onDone, Object value, int type)
	{
		this.caseId = type;
		this.immediate = immediate;
		this.delayer = delayer;
		this.onDone = onDone;
		this.value = value;
	}

	@Override
	public final Object invoke()
	{

		final int type = this.caseId;

		switch (type)
		{

			case 0:
				boolean flag = immediate;

				// The a(26) call runs before the callback, so whatever it does is done by the time
				// onDone sees the value. When immediate is true, only the callback runs.
				if (!flag)
				{
					delayer.a(26);
				}

				Function1 fun = this.onDone;

				Object value0 = this.value;

				fun.invoke(value0);
				break;

			case 1:
				boolean flag1 = immediate;

				if (!flag1)
				{
					delayer.a(26);
				}

				Function1 fun1 = this.onDone;

				Object value1 = this.value;

				fun1.invoke(value1);
				break;

			default:
				boolean flag2 = immediate;

				if (!flag2)
				{
					delayer.a(26);
				}

				Function1 fun2 = this.onDone;

				Object value2 = this.value;

				fun2.invoke(value2);
		} // end switch

		return Unit.INSTANCE;
	}
}
