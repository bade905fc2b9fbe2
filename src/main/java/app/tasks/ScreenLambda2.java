/*
 * Forwards a modifier and content lambda to TacheComposables.SectionColumn (classId 0),
 * FleetScreenKt.Panel (classId 1) or ListBuilders.section (any other classId). All three receive
 * y0.b_2.B(49).
 */
package app.tasks;

import app.compose.util.ListBuilders;
import app.fleet.FleetScreenKt;

public final class ScreenLambda2 implements i7.e_2 {
	public final int $r8$classId;
	public final g1.e_2 $content;
	public final k1.r_2 $modifier;

	/**
	 * mask is accepted but not kept; only classId, modifier and content are stored.
	 */
	public ScreenLambda2(k1.r_2 modifier, g1.e_2 content, int mask, int classId) {
		this.$r8$classId = classId;
		this.$modifier = modifier;
		this.$content = content;
	}

	@Override
	public final Object invoke(Object p1, Object p2) {
		int classId = this.$r8$classId;
		y0.r_2 composer = (y0.r_2) p1;
		((Number) p2).intValue();
		switch (classId) {
			case 0:
				// The constant 49 is the same in all three branches and does not depend on the
				// constructor arguments.
				TacheComposables.SectionColumn(this.$modifier, this.$content, composer, y0.b_2.B(49));
				return v6.y_2.a;
			case 1:
				FleetScreenKt.Panel(this.$modifier, this.$content, composer, y0.b_2.B(49));
				return v6.y_2.a;
			default:
				ListBuilders.section(this.$modifier, this.$content, composer, y0.b_2.B(49));
				return v6.y_2.a;
		}
	}
}
