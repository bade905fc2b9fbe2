/*
 * Holds the inputs of a confirm dialog so the dialog can be drawn later through i7.e_2.invoke.
 * Which constructor is used fixes the target: classId 0 calls TacheComposables.ConfirmDialog and
 * classId 1 calls FormWidgets.confirmDialog. Both targets receive the same fields in the same
 * order.
 */
package app.tasks;

import app.forms.FormWidgets;

public final class CardLambda implements i7.e_2 {
	public final int $r8$classId;
	public final int $changed;
	public final boolean $enabled;
	public final i7.a_2 $onConfirm;
	public final i7.a_2 $onDismiss;
	public final String $text;
	public final String $title;
	public final String $visible;
	public final int $xp;

	/**
	 * Sets classId 1, so invoke goes to the default branch and FormWidgets.confirmDialog. It
	 * differs from the other constructor only in where enabled falls among the parameters.
	 */
	public CardLambda(String text, String visible, String title, i7.a_2 onConfirm, boolean enabled, i7.a_2 onDismiss, int xp, int changed) {
		this.$r8$classId = 1;
		this.$text = text;
		this.$visible = visible;
		this.$title = title;
		this.$onConfirm = onConfirm;
		this.$enabled = enabled;
		this.$onDismiss = onDismiss;
		this.$xp = xp;
		this.$changed = changed;
	}

	/**
	 * Sets classId 0, so invoke calls TacheComposables.ConfirmDialog.
	 */
	public CardLambda(String text, String visible, String title, boolean enabled, i7.a_2 onConfirm, i7.a_2 onDismiss, int xp, int changed) {
		this.$r8$classId = 0;
		this.$text = text;
		this.$visible = visible;
		this.$title = title;
		this.$enabled = enabled;
		this.$onConfirm = onConfirm;
		this.$onDismiss = onDismiss;
		this.$xp = xp;
		this.$changed = changed;
	}

	@Override
	public final Object invoke(Object p1, Object p2) {
		switch (this.$r8$classId) {
			case 0:
				y0.r_2 composer = (y0.r_2) p1;
				((Number) p2).intValue();
				// The lowest bit of xp is forced on before y0.b_2.B is applied; for example, xp 6
				// becomes 7, and xp 7 stays 7.
				TacheComposables.ConfirmDialog(y0.b_2.B(this.$xp | 1), this.$changed, this.$onConfirm, this.$onDismiss, this.$text, this.$visible, this.$title, composer, this.$enabled);
				return v6.y_2.a;
			default:
				y0.r_2 composer2 = (y0.r_2) p1;
				((Number) p2).intValue();
				FormWidgets.confirmDialog(y0.b_2.B(this.$xp | 1), this.$changed, this.$onConfirm, this.$onDismiss, this.$text, this.$visible, this.$title, composer2, this.$enabled);
				return v6.y_2.a;
		}
	}
}
