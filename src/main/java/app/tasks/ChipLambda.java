/*
 * Defers one of four label calls behind i7.e_2.invoke, choosing it by the classId set at
 * construction. Because $text and $content are Object fields, each constructor must store types
 * that match the casts its branch makes.
 */
package app.tasks;

import app.agenda3.ConnexionComposables;
import app.common.LocalizedText;

public final class ChipLambda implements i7.e_2 {
	public final int $r8$classId;
	public final Object $content;
	public final long $mask;
	public final Object $text;
	public final int $value;

	/**
	 * Sets classId 0, so invoke calls TacheComposables.IconLabel and casts $content back to
	 * i7.a_2.
	 */
	public ChipLambda(String text, long mask, i7.a_2 content, int value) {
		this.$r8$classId = 0;
		this.$text = text;
		this.$mask = mask;
		this.$content = content;
		this.$value = value;
	}

	/**
	 * The caller picks classId here. With 1, content must be a k1.r_2; with 2, it must be a
	 * String. Any other value above 0 reaches the default branch, which casts $text to u2.o0_2 and
	 * so fails with a String.
	 */
	public ChipLambda(String text, long mask, Object content, int unusedMask, int value, int classId) {
		this.$r8$classId = classId;
		this.$text = text;
		this.$mask = mask;
		this.$content = content;
		this.$value = value;
	}

	@Override
	public final Object invoke(Object p1, Object p2) {
		switch (this.$r8$classId) {
			case 0:
				y0.r_2 composer = (y0.r_2) p1;
				((Number) p2).intValue();
				TacheComposables.IconLabel((String) this.$text, this.$mask, (i7.a_2) this.$content, composer, y0.b_2.B(this.$value | 1));
				return v6.y_2.a;
			case 1:
				// Cases 1 and 2 neither cast nor read p2. They pass y0.b_2.B(1) and hand $value on
				// as a separate final argument instead of combining it.
				ConnexionComposables.TextLabel((String) this.$text, this.$mask, (k1.r_2) this.$content, (y0.r_2) p1, y0.b_2.B(1), this.$value);
				return v6.y_2.a;
			case 2:
				LocalizedText.labelText((String) this.$text, this.$mask, (String) this.$content, (y0.r_2) p1, y0.b_2.B(1), this.$value);
				return v6.y_2.a;
			default:
				y0.r_2 composer2 = (y0.r_2) p1;
				((Number) p2).intValue();
				v0.y_2.b(this.$mask, (u2.o0_2) this.$text, (i7.e_2) this.$content, composer2, y0.b_2.B(this.$value | 1));
				return v6.y_2.a;
		}
	}

	/**
	 * Sets classId 3 and stores the text style in $text; invoke's default branch casts it back to
	 * u2.o0_2.
	 */
	public ChipLambda(long mask, u2.o0_2 textStyle, i7.e_2 content, int value) {
		this.$r8$classId = 3;
		this.$text = textStyle;
		this.$mask = mask;
		this.$content = content;
		this.$value = value;
	}
}
