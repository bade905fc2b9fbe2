/*
 * Click handler that sends one fixed value to onValue, chosen by caseId: null for 0, short route
 * strings for 1 to 3 and 6, FALSE or TRUE for 4 and 5, sheet singletons for 7 to 12, a
 * SettingsSection for 14 and ReminderOption values from 15 on. Each invocation sends exactly one
 * value and returns Unit.
 */
package app.agenda;

import app.account.SettingsSection;

import app.agenda3.ApiKeySheet;

import app.agenda3.ConnexionSheet;

import app.agenda3.DeviceSheet;

import app.agenda3.EquipmentSheet;

import app.agenda3.StationSheet;

import app.tasks2.ReminderOption;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function1;

public final class ConstantValueAction
	implements Function0
{

	public final Function1 onValue;
	public final int caseId;

	/**
	 * The case number comes first here, unlike the sibling actions that take it last, and it stays
	 * fixed for the life of the object.
	 */
	public ConstantValueAction(int type, Function1 callback)
	{
		this.caseId = type;
		this.onValue = callback;
	}

	@Override
	public final Object invoke()
	{

		final int type = this.caseId;

		switch (type)
		{

			case 0:
				onValue.invoke(null);
				break;

			case 1:
				onValue.invoke("carnet");
				break;

			case 2:
				onValue.invoke("conso");
				break;

			case 3:
				onValue.invoke("reglages");
				break;

			case 4:
				onValue.invoke(Boolean.FALSE);
				break;

			case 5:
				onValue.invoke(Boolean.TRUE);
				break;

			case 6:
				onValue.invoke("conversations");
				break;

			case 7:
				onValue.invoke(ConnexionSheet.INSTANCE);
				break;

			case 8:
				onValue.invoke(StationSheet.INSTANCE);
				break;

			case 9:
				onValue.invoke(DeviceSheet.INSTANCE);
				break;

			case 10:
				onValue.invoke(EquipmentSheet.INSTANCE);
				break;

			// Cases 10 and 11 both send EquipmentSheet.INSTANCE, so the receiver cannot tell them
			// apart.
			case 11:
				onValue.invoke(EquipmentSheet.INSTANCE);
				break;

			case 12:
				onValue.invoke(ApiKeySheet.INSTANCE);
				break;

			case 13:
				onValue.invoke("");
				break;

			case 14:
				onValue.invoke(SettingsSection.CORBEILLE);
				break;

			case 15:
				onValue.invoke(ReminderOption.REVEIL);
				break;

			case 16:
				onValue.invoke(ReminderOption.PERSONNE);
				break;

			case 17:
				onValue.invoke(ReminderOption.AGENT);
				break;

			case 18:
				onValue.invoke(ReminderOption.ATTENDRE);
				break;

			case 19:
				onValue.invoke(ReminderOption.DUREE);
				break;

			case 20:
				onValue.invoke(ReminderOption.HEURE);
				break;

			case 21:
				onValue.invoke(ReminderOption.JOURS);
				break;

			case 22:
				onValue.invoke(ReminderOption.RAPPEL_JOUR);
				break;

			case 23:
				onValue.invoke(ReminderOption.ECHEANCE);
				break;

			// Any caseId not matched above, including negative values and values over 23, sends
			// ReminderOption.ESPACE.
			default:
				onValue.invoke(ReminderOption.ESPACE);
		} // end switch

		return Unit.INSTANCE;
	}
}
