/*
 * Carries every argument of TacheComposables.ShortcutRow and makes that call when invoked as an
 * i7.e_2, so a row can be drawn again from the same captured values.
 */
package app.tasks;

public final class FormLambda implements i7.e_2 {
	public final int $changed;
	public final int $changed1;
	public final k1.r_2 $enabled;
	public final boolean $icon;
	public final Integer $isDestructive;
	public final boolean $isEmpty;
	public final boolean $selected;
	public final String $title;
	public final i7.a_2 $onLongClick;
	public final boolean $subtitle;

	/**
	 * Several fields do not match their parameters: the k1.r_2 modifier goes into $enabled, and
	 * the Integer goes into $isDestructive. Invoke reads them back in the same positions.
	 */
	public FormLambda(String title, k1.r_2 modifier, boolean isEmpty, boolean subtitle, boolean icon, Integer isDestructive, boolean selected, i7.a_2 onLongClick, int changed1, int changed) {
		this.$title = title;
		this.$enabled = modifier;
		this.$isEmpty = isEmpty;
		this.$subtitle = subtitle;
		this.$icon = icon;
		this.$isDestructive = isDestructive;
		this.$selected = selected;
		this.$onLongClick = onLongClick;
		this.$changed1 = changed1;
		this.$changed = changed;
	}

	@Override
	public final Object invoke(Object p1, Object p2) {
		y0.r_2 composer = (y0.r_2) p1;
		((Number) p2).intValue();
		// changed1 | 1 sets the lowest bit, so 8 becomes 9. changed is passed unchanged.
		TacheComposables.ShortcutRow(this.$title, this.$enabled, this.$isEmpty, this.$subtitle, this.$icon, this.$isDestructive, this.$selected, this.$onLongClick, composer, y0.b_2.B(this.$changed1 | 1), this.$changed);
		return v6.y_2.a;
	}
}
