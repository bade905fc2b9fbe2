/*
 * Defines the app's fixed text styles as static o0_2 values, built once in a static initializer.
 * Most styles use the Schibsted family and the mono ones use IBM Plex Mono; both families, the
 * semiBold weight and the default indent are read from AppTheme. Most styles are constructed
 * directly, with a line height from c_2.h0 and a font size from c_2.g0 or c_2.h0. bodyLargeBold
 * and bodySmallBold are derived afterwards by copying a base style through o0_2.a with a different
 * weight.
 */
package app.theme2;

import b2.c_2;

import u2.o0_2;

import y2.l_2;
import y2.s_2;

public final class TextStyles {
    public static final o0_2 displayLarge;
    public static final o0_2 titleLarge;
    public static final o0_2 bodyLarge;
    public static final o0_2 bodyLargeBold;
    public static final o0_2 bodySmall;
    public static final o0_2 bodySmallBold;
    public static final o0_2 labelSmall;
    public static final o0_2 labelSmallMedium;
    public static final o0_2 labelMediumBold;
    public static final o0_2 titleMedium;
    public static final o0_2 headlineSmall;
    public static final o0_2 monoLabelSmall;
    public static final o0_2 monoDisplay;
    public static final o0_2 monoTitle;
    public static final o0_2 monoBody;

    static {
        l_2 schibstedFamily = AppTheme.schibstedFamily;
        s_2 demiBoldHeading = s_2.l;
        // The trailing number in these constructor calls follows which arguments are given. Calls
        // passing only the family and sizes end in 16646109, and those that also pass a weight end
        // in 16646105. Those adding letter spacing end in 16645977, and displayLarge, the only
        // call passing an indent, ends in 15597401. Check this pairing when adding or editing a
        // call.
        long displayLineHeight = c_2.h0(30);
        long displayFontSize = c_2.g0(32.4);
        long displayLetterSpacing = c_2.g0(-0.75);
        f3.i displayIndent = AppTheme.defaultTextIndent;
        displayLarge = new o0_2(0L, displayLineHeight,
                demiBoldHeading, schibstedFamily,
                displayLetterSpacing, null, 0, displayFontSize, displayIndent, 15597401);

        long titleLgLineHeight = c_2.h0(15);
        long titleLgFontSize = c_2.g0(21.75);
        // titleLarge and bodyLarge are built from identical arguments, though they are separate
        // objects.
        titleLarge = new o0_2(0L, titleLgLineHeight, null, schibstedFamily, 0L, null, 0, titleLgFontSize, null, 16646109);

        long bodyLgLineHeight = c_2.h0(15);
        long bodyLgFontSize = c_2.g0(21.75);
        bodyLarge = new o0_2(0L, bodyLgLineHeight, null, schibstedFamily, 0L, null, 0, bodyLgFontSize, null, 16646109);

        s_2 semiBold = AppTheme.semiBold;
        // This has to run after bodyLarge is assigned, because it copies that object; placed
        // earlier it would pass null. The same holds for bodySmallBold and bodySmall.
        bodyLargeBold = o0_2.a(bodyLarge, 0L, 0L, semiBold, null, null, 0L, null, 0L, null, 16777211);

        long bodySmLineHeight = c_2.h0(13);
        long bodySmFontSize = c_2.g0(18.85);
        bodySmall = new o0_2(0L, bodySmLineHeight, null, schibstedFamily, 0L, null, 0, bodySmFontSize, null, 16646109);

        s_2 demiBoldLabel = s_2.k;
        bodySmallBold = o0_2.a(bodySmall, 0L, 0L, demiBoldLabel, null, null, 0L, null, 0L, null, 16777211);

        long labelSmLineHeight = c_2.h0(11);
        long labelSmFontSize = c_2.g0(15.95);
        labelSmall = new o0_2(0L, labelSmLineHeight, null, schibstedFamily, 0L, null, 0, labelSmFontSize, null, 16646109);

        long labelSmMedLineHeight = c_2.h0(11);
        long labelSmMedFontSize = c_2.g0(15.95);
        // Same sizes as labelSmall, with demiBoldLabel added; monoLabelSmall below repeats these
        // sizes with the mono family.
        labelSmallMedium = new o0_2(0L, labelSmMedLineHeight, demiBoldLabel, schibstedFamily, 0L, null, 0, labelSmMedFontSize, null, 16646105);

        long labelMdLineHeight = c_2.h0(15);
        long labelMdFontSize = c_2.g0(18.75);
        labelMediumBold = new o0_2(0L, labelMdLineHeight, semiBold, schibstedFamily, 0L, null, 0, labelMdFontSize, null, 16646105);

        long titleMdLineHeight = c_2.h0(18);
        long titleMdFontSize = c_2.g0(22.5);
        titleMedium = new o0_2(0L, titleMdLineHeight, semiBold, schibstedFamily, 0L, null, 0, titleMdFontSize, null, 16646105);

        long headlineSmLineHeight = c_2.h0(22);
        // Unlike most styles, this font size and those of monoDisplay, monoTitle and monoBody go
        // through c_2.h0 with a whole number rather than c_2.g0.
        long headlineSmFontSize = c_2.h0(27);
        long headlineSmLetterSpacing = c_2.g0(-0.3);
        headlineSmall = new o0_2(0L, headlineSmLineHeight, demiBoldHeading, schibstedFamily, headlineSmLetterSpacing, null, 0, headlineSmFontSize, null, 16645977);

        l_2 monoFamily = AppTheme.ibmPlexMonoFamily;
        long monoLabelLineHeight = c_2.h0(11);
        long monoLabelFontSize = c_2.g0(15.95);
        monoLabelSmall = new o0_2(0L, monoLabelLineHeight, null, monoFamily, 0L, null, 0, monoLabelFontSize, null, 16646109);

        s_2 mediumNumber = s_2.j;
        long monoDisplayLineHeight = c_2.h0(28);
        long monoDisplayFontSize = c_2.h0(32);
        long monoDisplayLetterSpacing = c_2.g0(-0.84);
        monoDisplay = new o0_2(0L, monoDisplayLineHeight, mediumNumber, monoFamily, monoDisplayLetterSpacing, null, 0, monoDisplayFontSize, null, 16645977);

        long monoTitleLineHeight = c_2.h0(18);
        long monoTitleFontSize = c_2.h0(22);
        long monoTitleLetterSpacing = c_2.g0(-0.4);
        monoTitle = new o0_2(0L, monoTitleLineHeight, mediumNumber, monoFamily, monoTitleLetterSpacing, null, 0, monoTitleFontSize, null, 16645977);

        long monoBodyLineHeight = c_2.h0(13);
        long monoBodyFontSize = c_2.h0(18);
        monoBody = new o0_2(0L, monoBodyLineHeight, null, monoFamily, 0L, null, 0, monoBodyFontSize, null, 16646109);
    }

    /**
     * Only three styles have getters; every style is also a public static field.
     */
    public static o0_2 getBodyLarge() {
        return bodyLarge;
    }

    public static o0_2 getLabelSmall() {
        return labelSmall;
    }

    public static o0_2 getBodySmall() {
        return bodySmall;
    }
}
