/*
 * Sends its captured Puce to onValue when invoked. Both switch branches make the same call, so
 * caseId does not change the result.
 */
package app.agenda;

import app.model.Puce;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function1;

public final class ValueCallbackAction
	implements Function0
{

	public final int caseId;
	public final Function1 onValue;
	public final Puce value;

	public ValueCallbackAction(Function1 callback, Puce value, int type)
	{
		this.caseId = type;
		this.onValue = callback;
		this.value = value;
	}

	@Override
	public final Object invoke()
	{

		final int type = this.caseId;

		switch (type)
		{

			case 0:
				// The Puce is the one fixed at construction, so each call repeats it.
				onValue.invoke(value);
				break;

			default:
				onValue.invoke(value);
		} // end switch

		return Unit.INSTANCE;
	}
}
