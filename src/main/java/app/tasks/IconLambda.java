/*
 * Renders either a person's initials avatar (classId 0) or an uppercase text label (classId 1) on
 * invoke. The shared Object field $modifier holds the Personne or the String, and each constructor
 * fixes the classId that matches it.
 */
package app.tasks;

import app.donnees.api.Personne;
import app.ui3.ComposeDialogs;

public final class IconLambda implements i7.e_2 {
	public final int $r8$classId;
	public final int $changed1;
	public final int $flags;
	public final Object $modifier;
	public final float $textAlign;
	public final boolean $userLabelStyle;

	/**
	 * Sets classId 0; the Personne is kept in $modifier for the cast in invoke.
	 */
	public IconLambda(Personne personne, float textAlign, boolean userLabelStyle, int flags, int changed1) {
		this.$r8$classId = 0;
		this.$modifier = personne;
		this.$textAlign = textAlign;
		this.$userLabelStyle = userLabelStyle;
		this.$flags = flags;
		this.$changed1 = changed1;
	}

	@Override
	public final Object invoke(Object p1, Object p2) {
		switch (this.$r8$classId) {
			case 0:
				Personne personne = (Personne) this.$modifier;
				y0.r_2 composer = (y0.r_2) p1;
				((Number) p2).intValue();
				// Here textAlign comes before userLabelStyle; flags has its lowest bit set, so 2
				// becomes 3.
				DialogComponentsKt.initialsAvatar(personne, this.$textAlign, this.$userLabelStyle, composer, y0.b_2.B(this.$flags | 1), this.$changed1);
				return v6.y_2.a;
			default:
				String label = (String) this.$modifier;
				y0.r_2 composer2 = (y0.r_2) p1;
				((Number) p2).intValue();
				// ComposeDialogs.UppercaseLabel takes the flag before the float, the reverse of
				// the avatar call.
				ComposeDialogs.UppercaseLabel(label, this.$userLabelStyle, this.$textAlign, composer2, y0.b_2.B(this.$flags | 1), this.$changed1);
				return v6.y_2.a;
		}
	}

	/**
	 * Sets classId 1 and stores the label String in $modifier.
	 */
	public IconLambda(String label, boolean userLabelStyle, float textAlign, int flags, int changed1) {
		this.$r8$classId = 1;
		this.$modifier = label;
		this.$userLabelStyle = userLabelStyle;
		this.$textAlign = textAlign;
		this.$flags = flags;
		this.$changed1 = changed1;
	}
}
