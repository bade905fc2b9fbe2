/*
 * Wraps a call to TacheComposables.SwipeAction in a two-argument invoke that can be handed on as
 * an i7.e_2. For any classId, it passes the stored source and active flag together with
 * y0.b_2.B(1), then returns v6.y_2.a.
 */
package app.tasks;

import u0.b4_2;

public final class ButtonLambda implements i7.e_2 {
	public final int $r8$classId;
	public final boolean $active;
	public final b4_2 $source;

	public ButtonLambda(b4_2 source, boolean active, int mask, int classId) {
		this.$r8$classId = classId;
		this.$source = source;
		this.$active = active;
	}

	@Override
	public final Object invoke(Object p1, Object p2) {
		int classId = this.$r8$classId;
		y0.r_2 composer = (y0.r_2) p1;
		((Number) p2).intValue();
		switch (classId) {
			case 0:
				TacheComposables.SwipeAction(this.$source, this.$active, composer, y0.b_2.B(1));
				return v6.y_2.a;
			default:
				TacheComposables.SwipeAction(this.$source, this.$active, composer, y0.b_2.B(1));
				return v6.y_2.a;
		}
	}
}
