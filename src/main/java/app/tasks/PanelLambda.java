/*
 * Defers one of six panel or dialog composables behind i7.e_2.invoke, picked by classId. The four
 * Object fields ($onClick, $onConfirm, $text, $visible) hold different types in each case, so the
 * constructor must store exactly what its branch casts to. Each call ends with y0.b_2.B(changed1 |
 * 1) and then changed.
 */
package app.tasks;

import app.account.SettingsScreensKt;
import app.common.LocalizedText;
import app.dialogs.SpinnerComposables;
import app.forms.FormWidgets;
import app.model.Card;
import app.model.Series;
import java.time.LocalDate;

public final class PanelLambda implements i7.e_2 {
	public final int $r8$classId;
	public final int $changed;
	public final int $changed1;
	public final boolean $enabled;
	public final Object $onClick;
	public final Object $onConfirm;
	public final Object $text;
	public final Object $visible;

	/**
	 * Sets classId 2 for FormWidgets.formDialog; $visible keeps the a0.v1_2 scope.
	 */
	public PanelLambda(a0.v1_2 scope, i7.a_2 onClick, String text, boolean enabled, i7.a_2 onConfirm, int changed1, int changed) {
		this.$r8$classId = 2;
		this.$visible = scope;
		this.$onClick = onClick;
		this.$text = text;
		this.$enabled = enabled;
		this.$onConfirm = onConfirm;
		this.$changed1 = changed1;
		this.$changed = changed;
	}

	@Override
	public final Object invoke(Object p1, Object p2) {
		switch (this.$r8$classId) {
			case 0:
				// For classId 0, $visible must be an i7.f_2 and $onConfirm a g1.e_2, as the
				// classId 0 constructor stores them.
				TacheComposables.FullScreenDialog((i7.a_2) this.$onClick, (String) this.$text, this.$enabled, (i7.f_2) this.$visible, (g1.e_2) this.$onConfirm, (y0.r_2) p1, y0.b_2.B(this.$changed1 | 1), this.$changed);
				return v6.y_2.a;
			case 1:
				// For classId 1, the three Object fields $text, $visible and $onConfirm must all
				// be Strings.
				SpinnerComposables.inputDialog((String) this.$text, (String) this.$visible, (String) this.$onConfirm, this.$enabled, (i7.a_2) this.$onClick, (y0.r_2) p1, y0.b_2.B(this.$changed1 | 1), this.$changed);
				return v6.y_2.a;
			case 2:
				FormWidgets.formDialog((a0.v1_2) this.$visible, (i7.a_2) this.$onClick, (String) this.$text, this.$enabled, (i7.a_2) this.$onConfirm, (y0.r_2) p1, y0.b_2.B(this.$changed1 | 1), this.$changed);
				return v6.y_2.a;
			case 3:
				// For classId 3, $onClick holds the Card and $text the LocalDate, despite the
				// field names.
				LocalizedText.cardDetail((Card) this.$onClick, (LocalDate) this.$text, (i7.c_2) this.$visible, (k1.r_2) this.$onConfirm, this.$enabled, (y0.r_2) p1, y0.b_2.B(this.$changed1 | 1), this.$changed);
				return v6.y_2.a;
			case 4:
				// For classId 4, $text must be a Series and $visible a LocalDate, both supplied
				// through the general constructor.
				LocalizedText.seriesChart((Series) this.$text, (LocalDate) this.$visible, (k1.r_2) this.$onConfirm, this.$enabled, (i7.a_2) this.$onClick, (y0.r_2) p1, y0.b_2.B(this.$changed1 | 1), this.$changed);
				return v6.y_2.a;
			default:
				// Default (classId 5): $onClick carries the subtitle String and $visible the value
				// String.
				SettingsScreensKt.ItemCard((String) this.$text, (String) this.$onClick, (String) this.$visible, (k1.r_2) this.$onConfirm, this.$enabled, (y0.r_2) p1, y0.b_2.B(this.$changed1 | 1), this.$changed);
				return v6.y_2.a;
		}
	}

	/**
	 * Sets classId 3 and spreads card, date, callback and modifier over the generic fields.
	 */
	public PanelLambda(Card card, LocalDate date, i7.c_2 onSelect, k1.r_2 modifier, boolean enabled, int changed1, int changed) {
		this.$r8$classId = 3;
		this.$onClick = card;
		this.$text = date;
		this.$visible = onSelect;
		this.$onConfirm = modifier;
		this.$enabled = enabled;
		this.$changed1 = changed1;
		this.$changed = changed;
	}

	/**
	 * Sets classId 0; body goes into $onConfirm and content into $visible.
	 */
	public PanelLambda(i7.a_2 onClick, String text, boolean enabled, i7.f_2 content, g1.e_2 body, int changed1, int changed) {
		this.$r8$classId = 0;
		this.$onClick = onClick;
		this.$text = text;
		this.$enabled = enabled;
		this.$visible = content;
		this.$onConfirm = body;
		this.$changed1 = changed1;
		this.$changed = changed;
	}

	/**
	 * General constructor for classId 1 or 4. The caller must pass Strings for 1, or a Series and
	 * a LocalDate for 4, or invoke's casts fail.
	 */
	public PanelLambda(Object text, Object visible, Object onConfirm, boolean enabled, i7.a_2 onClick, int changed1, int changed, int classId) {
		this.$r8$classId = classId;
		this.$text = text;
		this.$visible = visible;
		this.$onConfirm = onConfirm;
		this.$enabled = enabled;
		this.$onClick = onClick;
		this.$changed1 = changed1;
		this.$changed = changed;
	}

	/**
	 * Sets classId 5 and stores the subtitle in $onClick and the value in $visible.
	 */
	public PanelLambda(String text, String subtitle, String value, k1.r_2 modifier, boolean enabled, int changed1, int changed) {
		this.$r8$classId = 5;
		this.$text = text;
		this.$onClick = subtitle;
		this.$visible = value;
		this.$onConfirm = modifier;
		this.$enabled = enabled;
		this.$changed1 = changed1;
		this.$changed = changed;
	}
}
