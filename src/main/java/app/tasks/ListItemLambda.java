/*
 * Delays a two-string row: TacheComposables.TitledRow for classId 0,
 * ConnexionComposables.SubtitleText for 1, and SettingsScreensKt.InfoRow for any other value. Each
 * call gets y0.b_2.B(1), the stored changed value, then subtitle and title.
 */
package app.tasks;

import app.account.SettingsScreensKt;
import app.agenda3.ConnexionComposables;

public final class ListItemLambda implements i7.e_2 {
	public final int $r8$classId;
	public final int $changed;
	public final String $subtitle;
	public final String $title;

	/**
	 * classId comes from the caller; mask is accepted but not stored.
	 */
	public ListItemLambda(int mask, int changed, int classId, String subtitle, String title) {
		this.$r8$classId = classId;
		this.$subtitle = subtitle;
		this.$title = title;
		this.$changed = changed;
	}

	@Override
	public final Object invoke(Object p1, Object p2) {
		int classId = this.$r8$classId;
		y0.r_2 composer = (y0.r_2) p1;
		((Number) p2).intValue();
		switch (classId) {
			case 0:
				TacheComposables.TitledRow(y0.b_2.B(1), this.$changed, this.$subtitle, this.$title, composer);
				return v6.y_2.a;
			case 1:
				ConnexionComposables.SubtitleText(y0.b_2.B(1), this.$changed, this.$subtitle, this.$title, composer);
				return v6.y_2.a;
			default:
				// InfoRow takes changed before y0.b_2.B(1), the reverse of the other two calls.
				SettingsScreensKt.InfoRow(this.$changed, y0.b_2.B(1), this.$subtitle, this.$title, composer);
				return v6.y_2.a;
		}
	}

	/**
	 * Sets classId 2, so invoke reaches the default branch and InfoRow.
	 */
	public ListItemLambda(int changed, int mask, String subtitle, String title) {
		this.$r8$classId = 2;
		this.$changed = changed;
		this.$subtitle = subtitle;
		this.$title = title;
	}
}
