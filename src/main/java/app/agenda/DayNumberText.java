/*
 * Draws one text element in one of two layouts, chosen by which constructor ran. A LocalDate gives
 * caseId 0 and draws its day of month; a Block gives caseId 1 and draws its track title. Both
 * branches first ask the composer through R whether to draw, and call U instead when it refuses.
 */
package app.agenda;

import app.model.Block;

import app.theme2.ColorPalette;

import app.theme2.ItemBackground;

import app.theme2.TextStyles;

import java.time.LocalDate;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import u0.e4_2;

import u2.o0_2;

import y0.r_2;

public final class DayNumberText
	implements Function2
{

	public final Object source;
	public final ColorPalette amount;
	public final boolean highlighted;
	public final boolean enabled;
	public final int caseId;

	/**
	 * The two constructors take the palette and the highlighted flag in opposite positions. Each
	 * fixes caseId so that invoke casts source back to the matching type.
	 */
	public DayNumberText(Block source, ColorPalette pal, boolean highlighted, boolean enabled)
	{
		this.caseId = 1;
		this.source = source;
		this.amount = pal;
		this.highlighted = highlighted;
		this.enabled = enabled;
	}

	public DayNumberText(LocalDate date, boolean highlighted, ColorPalette pal2, boolean enabled)
	{
		this.caseId = 0;
		this.source = date;
		this.amount = pal2;
		this.highlighted = highlighted;
		this.enabled = enabled;
	}

	@Override
	public final Object invoke(Object arg1, Object arg2)
	{

		switch (this.caseId)
		{

			case 0:
				LocalDate date = (LocalDate) this.source;

				r_2 composer = (r_2) arg1;

				int i = ((Integer) arg2).intValue();

				// R gets the lowest bit of the second argument and whether its two low bits differ
				// from 2. For example, 2 gives (0, false) and 3 gives (1, true).
				boolean flag = composer.R(

						i & 1,

						(i & 3) != 2
				);

				if (flag)
				{

					// format the visible text portion
					// which is the day of month of the
					// given date, that is [1 .. 31].

					String s0 = String.valueOf(date.getDayOfMonth());

					o0_2 t0 = o0_2.a(

							TextStyles.titleMedium,

							0, 0,

							y2.s_2.k,

							null, null, 0,

							null,

							b2.c_2.h0(26),

							null,

							16646139
					);

					// a highlighted day uses the pill text color,
					// else the soft or the default text color.

					long color = highlighted ? amount.pillText : enabled ? amount.soft : amount.text;

					// In the color choice above, highlighted wins over enabled: highlighted false
					// with enabled true gives soft, and both false gives text. config starts as
					// k1.o.a and keeps that value unless the day is highlighted.
					k1.r_2 config = k1.o.a;

					// Only a highlighted day gets the shaped background and the padding, and both
					// use the same value 7.
					if (highlighted)
					{

						// first display the shape background, then padding.

						float dp = 7;

						config = ItemBackground.shapedBackground(

								config,
								g0.e_2.a(dp),
								null,
								6
						);

						config = androidx.compose.foundation.layout.a_2.m(config, dp, 0.0F, 2);
					}

					e4_2.b(

							s0,

							config,

							color,

							0, 0, null, null, 0,

							0,

							false,

							0,

							0,

							t0,

							composer,

							0, 0, 131064
					);
				}
				else
				{
					composer.U();
				}

				return Unit.INSTANCE;

			default:
				Block block = (Block) this.source;

				r_2 composer1 = (r_2) arg1;

				int i1 = ((Integer) arg2).intValue();

				boolean res = composer1.R(i1 & 1, (i1 & 3) != 2);

				if (res)
				{

					// the displayed text is the title of the block.

					String s0 = block.track.titre;

					o0_2 t0 = o0_2.a(

							TextStyles.bodySmall,

							0, 0,

							y2.s_2.j,

							null, null, 0,

							null,

							b2.c_2.g0(16.25),

							null,

							16646139
					);

					// The block title always uses pillText, whatever highlighted and enabled hold;
					// highlighted only adds the f3.l_2.d decoration.
					long c0 = amount.pillText;

					f3.l_2 decoration;

					if (highlighted) {
						decoration = f3.l_2.d;
					} else {
						decoration = null;
					}

					// enabled drives two arguments here: when enabled it passes false and 1, and
					// when not it passes true and Integer.MAX_VALUE.
					e4_2.b(

							s0,

							null,

							c0, 0, 0,

							decoration,

							null, 0,

							2,
							!enabled,
							(enabled ? 1 : Integer.MAX_VALUE),
							0,

							t0,

							composer1,

							0, 384, 101882
					);
				}
				else
				{
					composer1.U();
				}

				return Unit.INSTANCE;
		} // end switch
	}
}
