/*
 * Builds the theme's typography and shape set once, in a static initializer. It takes fifteen base
 * styles from g0_2 and copies them with AppTheme's Schibsted family through withSchibstedFamily.
 * It then overrides the weight on the headline, title and body copies before passing thirteen
 * styles, plus the number 3, positionally to q4_2. Shapes come from five g0.e_2.a calls with
 * values rising from 6 to 28.
 */
package app.theme2;

import b2.c_2;

import u0.c3_2;
import u0.q4_2;

import u2.o0_2;

import x0.g0_2;

import y2.l_2;
import y2.s_2;

public abstract class ThemeTypography {
    public static final q4_2 typography;
    public static final c3_2 shapes;

    static {
        o0_2 display = g0_2.d;
        o0_2 displayMedium = g0_2.e;
        o0_2 headlineLarge = g0_2.f;
        o0_2 headlineMedium = g0_2.g;
        o0_2 headlineSmall = g0_2.h;
        o0_2 title = g0_2.i;
        o0_2 bodyLarge = g0_2.m;
        o0_2 bodyMedium = g0_2.n;
        o0_2 bodySmall = g0_2.o;
        o0_2 labelLarge = g0_2.a;
        o0_2 labelMedium = g0_2.b;
        o0_2 labelSmall = g0_2.c;
        o0_2 caption = g0_2.j;
        o0_2 overline = g0_2.k;
        o0_2 subtitle = g0_2.l;
        withSchibstedFamily(display);
        withSchibstedFamily(displayMedium);
        o0_2 headlineLargeStyled = withSchibstedFamily(headlineLarge);
        o0_2 headlineMediumStyled = withSchibstedFamily(headlineMedium);
        o0_2 headlineSmallStyled = withSchibstedFamily(headlineSmall);
        o0_2 titleStyled = withSchibstedFamily(title);
        o0_2 bodyLargeStyled = withSchibstedFamily(bodyLarge);
        o0_2 bodyMediumStyled = withSchibstedFamily(bodyMedium);
        o0_2 bodySmallStyled = withSchibstedFamily(bodySmall);
        o0_2 labelLargeStyled = withSchibstedFamily(labelLarge);
        o0_2 labelMediumStyled = withSchibstedFamily(labelMedium);
        o0_2 labelSmallStyled = withSchibstedFamily(labelSmall);
        o0_2 captionStyled = withSchibstedFamily(caption);
        o0_2 overlineStyled = withSchibstedFamily(overline);
        o0_2 subtitleStyled = withSchibstedFamily(subtitle);
        // The three headlines and the title get s_2.i, and the three body styles get s_2.j.
        // headlineMedium and headlineSmall also pass letter spacing of -0.5 and -0.25 and end in
        // 16777083 instead of 16777211. The label, caption, overline and subtitle copies go in
        // with only the family change, and q4_2 takes all of them by position.
        typography = new q4_2(
                o0_2.a(headlineLargeStyled, 0L, 0L, s_2.i, null, null, 0L, null, 0L, null, 16777211),
                o0_2.a(headlineMediumStyled, 0L, 0L, s_2.i, null, null, c_2.g0(-0.5), null, 0L, null, 16777083),
                o0_2.a(headlineSmallStyled, 0L, 0L, s_2.i, null, null, c_2.g0(-0.25), null, 0L, null, 16777083),
                o0_2.a(titleStyled, 0L, 0L, s_2.i, null, null, 0L, null, 0L, null, 16777211),
                o0_2.a(bodyLargeStyled, 0L, 0L, s_2.j, null, null, 0L, null, 0L, null, 16777211),
                o0_2.a(bodyMediumStyled, 0L, 0L, s_2.j, null, null, 0L, null, 0L, null, 16777211),
                o0_2.a(bodySmallStyled, 0L, 0L, s_2.j, null, null, 0L, null, 0L, null, 16777211),
                labelLargeStyled,
                labelMediumStyled,
                labelSmallStyled,
                captionStyled,
                overlineStyled,
                subtitleStyled, 3);
        shapes = new c3_2(g0.e_2.a(6), g0.e_2.a(10), g0.e_2.a(14), g0.e_2.a(20), g0.e_2.a(28));
        l_2 schibstedFamily = AppTheme.schibstedFamily;
        long subtitleLineHeight = c_2.h0(15);
        s_2 semiBold = AppTheme.semiBold;
        new o0_2(0L, subtitleLineHeight, semiBold, schibstedFamily, 0L, null, 0, 0L, null, 16777177);
    }

    /**
     * Copies the style with AppTheme.schibstedFamily in the family position, 0L or null in every
     * other slot and 16777183 as the trailing number. It reads AppTheme.schibstedFamily on each
     * call, so it runs AppTheme's initializer on first use.
     */
    public static final o0_2 withSchibstedFamily(o0_2 style) {
        return o0_2.a(style, 0L, 0L, null, null, AppTheme.schibstedFamily, 0L, null, 0L, null, 16777183);
    }
}
