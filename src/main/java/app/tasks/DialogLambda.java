/*
 * Stores the inputs of a clickable label or a selectable row and renders one of them on invoke.
 * classId 0 calls DialogComponentsKt.clickableLabel, 1 calls LocalizedText.clickableLabel and 2
 * calls DialogComponentsKt.selectableRow. The Object fields $modifier and $onInfoClick change
 * meaning with classId, so each constructor fills them with the types its branch casts to.
 */
package app.tasks;

import app.common.LocalizedText;

public final class DialogLambda implements i7.e_2 {
	public final int $r8$classId;
	public final int $changed;
	public final int $changed1;
	public final boolean $enabled;
	public final boolean $isEvening;
	public final Object $modifier;
	public final i7.a_2 $onClick;
	public final Object $onInfoClick;
	public final String $title;

	/**
	 * Sets classId 1, so invoke calls LocalizedText.clickableLabel. $onInfoClick holds the Integer
	 * and $modifier holds the k1.r_2.
	 */
	public DialogLambda(String title, k1.r_2 modifier, Integer infoValue, boolean enabled, boolean isEvening, i7.a_2 onClick, int changed1, int changed) {
		this.$r8$classId = 1;
		this.$title = title;
		this.$modifier = modifier;
		this.$onInfoClick = infoValue;
		this.$enabled = enabled;
		this.$isEvening = isEvening;
		this.$onClick = onClick;
		this.$changed1 = changed1;
		this.$changed = changed;
	}

	/**
	 * Sets classId 0, which reaches the default branch and DialogComponentsKt.clickableLabel.
	 * Apart from classId, it differs from the classId 1 constructor only in parameter order.
	 */
	public DialogLambda(String title, k1.r_2 modifier, boolean enabled, Integer infoValue, boolean isEvening, i7.a_2 onClick, int changed1, int changed) {
		this.$r8$classId = 0;
		this.$modifier = modifier;
		this.$title = title;
		this.$enabled = enabled;
		this.$onInfoClick = infoValue;
		this.$isEvening = isEvening;
		this.$onClick = onClick;
		this.$changed1 = changed1;
		this.$changed = changed;
	}

	@Override
	public final Object invoke(Object p1, Object p2) {
		switch (this.$r8$classId) {
			case 1:
				// Unlike the default branch, this call reaches LocalizedText. The arguments are
				// otherwise identical, and $changed1 | 1 turns 2 into 3.
				LocalizedText.clickableLabel(y0.b_2.B(this.$changed1 | 1), this.$changed, this.$onClick, (Integer) this.$onInfoClick, this.$title, (k1.r_2) this.$modifier, (y0.r_2) p1, this.$enabled, this.$isEvening);
				return v6.y_2.a;
			case 2:
				// In this case $modifier holds a String label and $onInfoClick holds an i7.e_2, as
				// set by the classId 2 constructor.
				DialogComponentsKt.selectableRow(this.$title, this.$enabled, (String) this.$modifier, this.$isEvening, (i7.e_2) this.$onInfoClick, this.$onClick, (y0.r_2) p1, y0.b_2.B(this.$changed1 | 1), this.$changed);
				return v6.y_2.a;
			default:
				DialogComponentsKt.clickableLabel(y0.b_2.B(this.$changed1 | 1), this.$changed, this.$onClick, (Integer) this.$onInfoClick, this.$title, (k1.r_2) this.$modifier, (y0.r_2) p1, this.$enabled, this.$isEvening);
				return v6.y_2.a;
		}
	}

	/**
	 * Sets classId 2 and reuses $modifier for the label and $onInfoClick for the content lambda.
	 */
	public DialogLambda(String title, boolean enabled, String label, boolean isEvening, i7.e_2 infoContent, i7.a_2 onClick, int changed1, int changed) {
		this.$r8$classId = 2;
		this.$title = title;
		this.$enabled = enabled;
		this.$modifier = label;
		this.$isEvening = isEvening;
		this.$onInfoClick = infoContent;
		this.$onClick = onClick;
		this.$changed1 = changed1;
		this.$changed = changed;
	}
}
