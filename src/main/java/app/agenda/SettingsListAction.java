/*
 * Captures the arguments of AgendaUiKt.timeline and, when invoked with a composer, passes them on
 * in constructor order with B(262145) as the last argument. Nothing is computed or checked here;
 * the lists and callbacks are handed on as the same references.
 */
package app.agenda;

import app.donnees.api.EtatComplet;

import app.model.AgendaMode;

import java.time.LocalDate;

import java.util.List;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.functions.Function2;

import n7.d_2;

import y0.r_2;

public final class SettingsListAction
	implements Function2
{

	public final LocalDate startDate;
	public final boolean enabled;
	public final d_2 filter;
	public final List items;
	public final List entries;
	public final EtatComplet listState;
	/**
	 * selectedDate holds an AgendaMode, not a date, and onDismiss holds the PlanningActions passed
	 * as timeline's tenth argument.
	 */
	public final AgendaMode selectedDate;
	public final k1.r_2 colors;
	public final Function1 onSelect;
	public final PlanningActions onDismiss;

	public SettingsListAction(
			LocalDate startDate,
			boolean groupByCategory,
			d_2 filter,
			List items, List entries,
			EtatComplet listState,
			AgendaMode selectedDate,
			k1.r_2 colors,
			Function1 onSelect,
			PlanningActions onDismiss, int mask)
	{
		this.startDate = startDate;
		// The groupByCategory parameter is stored in enabled and reaches timeline as its second
		// argument.
		this.enabled = groupByCategory;
		this.filter = filter;
		this.items = items;
		this.entries = entries;
		this.listState = listState;
		this.selectedDate = selectedDate;
		this.colors = colors;
		this.onSelect = onSelect;
		this.onDismiss = onDismiss;
	}

	@Override
	public final Object invoke(Object arg1, Object arg2)
	{

		final LocalDate startDate1 = this.startDate;

		final boolean flag = this.enabled;

		final d_2 action = this.filter;

		final List itemList = this.items;

		final List entryList = this.entries;

		final EtatComplet state = this.listState;

		final AgendaMode mode = this.selectedDate;

		final k1.r_2 modifier = this.colors;

		final Function1 select = this.onSelect;

		final PlanningActions actions = this.onDismiss;

		final r_2 composer = (r_2) arg1;

		// The value given to B is fixed and does not depend on the second argument.
		int i = y0.b_2.B(262145);

		AgendaUiKt.timeline(

				startDate1,

				flag,

				action,

				itemList,

				entryList,

				state,

				mode,

				modifier,

				select,

				actions,

				composer,

				i
		);

		return Unit.INSTANCE;
	}
}
