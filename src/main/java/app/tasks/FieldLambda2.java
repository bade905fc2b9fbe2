/*
 * Bundles the arguments of one of four composable calls and runs it when invoked as an i7.e_2.
 * $label, $icon and $content are Object fields whose types depend on classId: 0 is an action
 * button, 1 a title with a count, 2 a timeline view, and 3 a tab's content. Every branch passes
 * $changed1 with its lowest bit set and $changed unchanged.
 */
package app.tasks;

import app.common.LocalizedText;
import app.model.Tab;
import app.model.Timeline;
import app.tabs.ComposeUtils;
import storage.AppPreferences;

public final class FieldLambda2 implements i7.e_2 {
	public final int $r8$classId;
	public final int $changed;
	public final int $changed1;
	public final Object $content;
	public final boolean $enabled;
	public final Object $icon;
	public final Object $label;

	/**
	 * Sets classId 3, which reaches the default branch. The tab goes into $icon and the
	 * preferences go into $content.
	 */
	public FieldLambda2(Tab tab, String label, AppPreferences preferences, boolean enabled, int changed1, int changed) {
		this.$r8$classId = 3;
		this.$icon = tab;
		this.$label = label;
		this.$content = preferences;
		this.$enabled = enabled;
		this.$changed1 = changed1;
		this.$changed = changed;
	}

	@Override
	public final Object invoke(Object p1, Object p2) {
		int classId = this.$r8$classId;
		// The composer cast comes before the switch, so a p1 that is not a y0.r_2 fails for every
		// classId.
		y0.r_2 composer = (y0.r_2) p1;
		((Number) p2).intValue();
		switch (classId) {
			case 0:
				String title = (String) this.$label;
				// For classId 0, $icon must be an Integer and $content must be an i7.a_2.
				TacheComposables.ActionButton(title, (Integer) this.$icon, this.$enabled, (i7.a_2) this.$content, composer, y0.b_2.B(this.$changed1 | 1), this.$changed);
				return v6.y_2.a;
			case 1:
				String countTitle = (String) this.$label;
				// For classId 1, $content must be a k1.r_2 rather than a lambda.
				ComponentsKt.titleWithCount(countTitle, (Integer) this.$icon, this.$enabled, (k1.r_2) this.$content, composer, y0.b_2.B(this.$changed1 | 1), this.$changed);
				return v6.y_2.a;
			case 2:
				// For classId 2, the roles change: $label holds the Timeline, $icon the k1.r_2 and
				// $content an i7.c_2.
				LocalizedText.timelineView((Timeline) this.$label, (k1.r_2) this.$icon, this.$enabled, (i7.c_2) this.$content, composer, y0.b_2.B(this.$changed1 | 1), this.$changed);
				return v6.y_2.a;
			default:
				Tab tab = (Tab) this.$icon;
				String label = (String) this.$label;
				AppPreferences appPreferences = (AppPreferences) this.$content;
				int changed = this.$changed;
				ComposeUtils.tabContent(tab, label, appPreferences, this.$enabled, composer, y0.b_2.B(this.$changed1 | 1), changed);
				return v6.y_2.a;
		}
	}

	/**
	 * A general constructor whose classId (0 to 2) tells invoke how to cast label, icon and
	 * content.
	 */
	public FieldLambda2(Object label, Object icon, boolean enabled, Object content, int changed1, int changed, int classId) {
		this.$r8$classId = classId;
		this.$label = label;
		this.$icon = icon;
		this.$enabled = enabled;
		this.$content = content;
		this.$changed1 = changed1;
		this.$changed = changed;
	}
}
