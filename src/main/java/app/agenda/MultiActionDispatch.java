/*
 * Draws one of four cards with the composer from the first argument, picked by caseId: 0 an agenda
 * eventCard, 1 a StationSection, 2 a DeviceStatusCard, and any other value a b2.c_2.r card. The
 * first, second and third fields are untyped and are cast back per case, so the objects stored
 * must match the types that caseId expects, or invoke throws ClassCastException. enabled and
 * onClick go to every card unchanged.
 */
package app.agenda;

import app.agenda3.ConnexionComposables;

import app.donnees.api.Contact;

import app.donnees.api.EtatComplet;

import app.donnees.api.Project;

import app.donnees.api.SondeSite;

import app.donnees.api.Source;

import app.model.Block;

import java.time.LocalDate;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function2;

import y0.r_2;

public final class MultiActionDispatch
	implements Function2
{

	public final Object first;
	public final Object second;
	public final boolean enabled;
	public final Object third;
	public final Function0 onClick;
	public final int caseId;

	/**
	 * General form, which takes onClick before third. Because third is a Function0 here, it fits
	 * cases 1 and 2, where third is cast back to Function0.
	 */
	public MultiActionDispatch(Object first, Object second, boolean enabled, Function0 onClick, Function0 third, int mask, int type)
	{
		this.caseId = type;
		this.first = first;
		this.second = second;
		this.enabled = enabled;
		this.onClick = onClick;
		this.third = third;
	}

	/**
	 * Fixes caseId 0 and stores the k1.r_2 value in third, so case 0 can cast it back.
	 */
	public MultiActionDispatch(Block first, String second, boolean enabled, k1.r_2 modifier, Function0 onClick, int mask)
	{
		this.caseId = 0;
		this.first = first;
		this.second = second;
		this.enabled = enabled;
		this.third = modifier;
		this.onClick = onClick;
	}

	/**
	 * Fixes caseId 3, which falls to the default branch and reads third as the LocalDate.
	 */
	public MultiActionDispatch(Contact first, EtatComplet second, LocalDate third, boolean enabled, Function0 onClick, int mask)
	{
		this.caseId = 3;
		this.first = first;
		this.second = second;
		this.third = third;
		this.enabled = enabled;
		this.onClick = onClick;
	}

	@Override
	public final Object invoke(Object arg1, Object arg2)
	{

		final r_2 composer = (r_2) arg1;

		switch (this.caseId)
		{

			case 0:
				Block b0 = (Block) this.first;
				String s0 = (String) this.second;
				k1.r_2 m0 = (k1.r_2) this.third;
				int ops0 = y0.b_2.B(9);
				AgendaUiKt.eventCard(b0, s0, enabled, m0, onClick, composer, ops0);
				break;

			case 1:
				Project p1 = (Project) this.first;
				EtatComplet e1 = (EtatComplet) this.second;
				Function0 f1 = (Function0) this.third;
				int ops1 = y0.b_2.B(73);
				ConnexionComposables.StationSection(p1, e1, enabled, onClick, f1, composer, ops1);
				break;

			case 2:
				Source p2 = (Source) this.first;
				SondeSite s2 = (SondeSite) this.second;
				Function0 f2 = (Function0) this.third;
				int ops2 = y0.b_2.B(73);
				ConnexionComposables.DeviceStatusCard(p2, s2, enabled, onClick, f2, composer, ops2);
				break;

			default:
				Contact p3 = (Contact) this.first;
				EtatComplet e3 = (EtatComplet) this.second;
				LocalDate d3 = (LocalDate) this.third;
				int ops3 = y0.b_2.B(1);
				b2.c_2.r(p3, e3, d3, enabled, onClick, composer, ops3);

		} // end switch

		return Unit.INSTANCE;
	}
}
