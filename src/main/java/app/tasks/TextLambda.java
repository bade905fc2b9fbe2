/*
 * Draws either a plain text in a given color (classId 0) or a label spec with a color (classId 1)
 * when invoked as an i7.e_2. $content holds a String or a u0.l0_2, depending on the constructor.
 */
package app.tasks;

import app.theme2.TextStyles;

public final class TextLambda implements i7.e_2 {
	public final int $r8$classId;
	public final long $color;
	public final Object $content;

	public TextLambda(String text, long color) {
		this.$r8$classId = 0;
		this.$content = text;
		this.$color = color;
	}

	@Override
	public final Object invoke(Object p1, Object p2) {
		switch (this.$r8$classId) {
			case 0:
				y0.r_2 composer = (y0.r_2) p1;
				int intValue = ((Number) p2).intValue();
				// Only this branch reads p2. It passes bit 0 and whether the low two bits differ
				// from 2; for example, 2 gives R(0, false) and 3 gives R(1, true).
				if (composer.R(intValue & 1, (intValue & 3) != 2)) {
					u2.o0_2 textStyle = TextStyles.bodyLarge;
					// The text is drawn with TextStyles.bodyLarge and the stored color. Every
					// other styling argument is zero, null or false, alongside the fixed value
					// 131066.
					u0.e4_2.b((String) this.$content, null, this.$color, 0L, 0L, null, null, 0L, 0, false, 0, 0, textStyle, composer, 0, 0, 131066);
					return v6.y_2.a;
				}
				// When R returns false, composer.U() is called instead of drawing.
				composer.U();
				return v6.y_2.a;
			default:
				u0.l0_2 labelSpec = (u0.l0_2) this.$content;
				y0.r_2 composer2 = (y0.r_2) p1;
				((Number) p2).intValue();
				// For classId 1, $content must be the u0.l0_2 stored by the second constructor.
				w0.i.a(labelSpec, this.$color, composer2, y0.b_2.B(1));
				return v6.y_2.a;
		}
	}

	public TextLambda(u0.l0_2 labelSpec, long color, int mask) {
		this.$r8$classId = 1;
		this.$content = labelSpec;
		this.$color = color;
	}
}
