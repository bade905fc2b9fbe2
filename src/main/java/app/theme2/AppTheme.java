/*
 * Builds the app's shared theme values once, in a static initializer: a dark and a light
 * ColorPalette, two font families, a 650 weight and a default text indent, all exposed as public
 * static finals. Each palette is filled by passing numbers through n_2.c or n_2.d and handing the
 * results positionally to the ColorPalette constructor. The Schibsted family is built from six
 * variable-font entries made by createSchibstedFont, and the IBM Plex Mono family from three
 * resource-based entries. TextStyles and ThemeTypography read schibstedFamily, ibmPlexMonoFamily,
 * semiBold and defaultTextIndent, and their first read of any of these runs this initializer.
 */
package app.theme2;

import r1.n_2;

import app.compose.util.d0_2;

import si.velmelio.app.R;

import y0.o2_2;

import y2.q_2;
import y2.r_2;
import y2.s_2;
import y2.y_2;

public abstract class AppTheme {
    public static final ColorPalette darkColors;
    public static final ColorPalette lightColors;
    public static final o2_2 fontResolver;
    public static final y2.l_2 schibstedFamily;
    public static final y2.l_2 ibmPlexMonoFamily;
    public static final s_2 semiBold;
    public static final f3.i defaultTextIndent;

    static {
        // Some dark entries share an argument: darkSurface2, darkBorder and darkHover all use
        // 352321535, darkSurface3 matches darkHoverStrong, and darkShadowFaceLarge matches
        // darkShadowPill. They are separate variables, so editing one leaves the others unchanged.
        long darkBackground = n_2.d(4278915096L);
        long darkSurface = n_2.c(234881023);
        long darkSurface2 = n_2.c(352321535);
        long darkSurface3 = n_2.c(620756991);
        long darkBorder = n_2.c(352321535);
        long darkBorderStrong = n_2.c(704643071);
        long darkText = n_2.d(4293849848L);
        long darkSoft = n_2.d(4289180354L);
        long darkSofter = n_2.d(4286285464L);
        long darkAccent = n_2.d(4287476958L);
        long darkAccentSoft = n_2.c(697152734);
        long darkAccentContrast = n_2.d(4279113765L);
        long darkRed = n_2.d(4293690232L);
        long darkRedSoft = n_2.c(703366008);
        long darkAmber = n_2.d(4292915804L);
        long darkAmberSoft = n_2.c(702591580);
        long darkGreen = n_2.d(4286106007L);
        long darkGreenSoft = n_2.c(695781783);
        long darkGlass = n_2.c(1293031460);
        long darkGlassThick = n_2.d(2651854111L);
        long darkGlassOpaque = n_2.d(3943963174L);
        long darkHover = n_2.c(352321535);
        long darkHoverStrong = n_2.c(620756991);
        long darkPill = n_2.d(4043309055L);
        long darkPillText = n_2.d(4279179042L);
        long darkPillSoft = n_2.d(4283127913L);
        long darkPillVeil = n_2.c(336533282);
        long darkVeil = n_2.c(1493172224);
        long darkShadowFace = n_2.c(1291845632);
        long darkShadowFaceLarge = n_2.c(855638016);
        long darkShadowPill = n_2.c(855638016);
        long darkHighlightTop = n_2.c(704643071);
        long darkHighlightBottom = n_2.c(318767103);
        long darkData = n_2.d(4284194303L);
        long darkDataTop = n_2.d(4289778175L);
        // Every argument after the flag is a long, so a swapped pair still compiles. The order
        // here must match the ColorPalette constructor parameter by parameter, and the light call
        // below uses the same order.
        darkColors = new ColorPalette(true, darkBackground, darkSurface, darkSurface2, darkSurface3, darkBorder, darkBorderStrong, darkText, darkSoft, darkSofter, darkAccent, darkAccentSoft, darkAccentContrast, darkRed, darkRedSoft, darkAmber, darkAmberSoft, darkGreen, darkGreenSoft, darkGlass, darkGlassThick, darkGlassOpaque, darkHover, darkHoverStrong, darkPill, darkPillText, darkPillSoft, darkPillVeil, darkVeil, darkShadowFace, darkShadowFaceLarge, darkShadowPill, darkHighlightTop, darkHighlightBottom, darkData, darkDataTop);
        long lightBackground = n_2.d(4292863727L);
        long lightSurface = n_2.c(1728053247);
        long lightSurface2 = n_2.d(2365587455L);
        long lightSurface3 = n_2.d(3439329279L);
        long lightBorder = n_2.c(386864930);
        long lightBorderStrong = n_2.c(688854818);
        long lightText = n_2.d(4279179042L);
        long lightSoft = n_2.d(4283127913L);
        long lightSofter = n_2.d(4286219927L);
        long lightAccent = n_2.d(4281097620L);
        long lightAccentSoft = n_2.c(523001236);
        long lightAccentContrast = n_2.d(4294967295L);
        long lightRed = n_2.d(4289870641L);
        long lightRedSoft = n_2.c(447888177);
        long lightAmber = n_2.d(4287915535L);
        long lightAmberSoft = n_2.c(529819151);
        long lightGreen = n_2.d(4280514890L);
        long lightGreenSoft = n_2.c(522418506);
        long lightGlass = n_2.c(1476395007);
        long lightGlassThick = n_2.d(2835349503L);
        long lightGlassOpaque = n_2.d(4042717435L);
        long lightHover = n_2.d(2164260863L);
        long lightHoverStrong = n_2.d(3103784959L);
        long lightPill = n_2.d(4294967295L);
        // pillText, pillSoft and pillVeil receive the same arguments in both palettes. lightPill
        // equals lightAccentContrast, and lightHighlightTop equals lightSurface2.
        long lightPillText = n_2.d(4279179042L);
        long lightPillSoft = n_2.d(4283127913L);
        long lightPillVeil = n_2.c(336533282);
        long lightVeil = n_2.c(773070900);
        long lightShadowFace = n_2.c(437394996);
        long lightShadowFaceLarge = n_2.c(252845620);
        long lightShadowPill = n_2.c(437196578);
        long lightHighlightTop = n_2.d(2365587455L);
        long lightHighlightBottom = n_2.c(1509949439);
        long lightData = n_2.d(4281298916L);
        long lightDataTop = n_2.d(4287478527L);
        lightColors = new ColorPalette(false, lightBackground, lightSurface, lightSurface2, lightSurface3, lightBorder, lightBorderStrong, lightText, lightSoft, lightSofter, lightAccent, lightAccentSoft, lightAccentContrast, lightRed, lightRedSoft, lightAmber, lightAmberSoft, lightGreen, lightGreenSoft, lightGlass, lightGlassThick, lightGlassOpaque, lightHover, lightHoverStrong, lightPill, lightPillText, lightPillSoft, lightPillVeil, lightVeil, lightShadowFace, lightShadowFaceLarge, lightShadowPill, lightHighlightTop, lightHighlightBottom, lightData, lightDataTop);
        fontResolver = new o2_2(new v4.a_2(5));
        // The six weights, including 650, become separate entries on the same schibsted_grotesk
        // resource that differ only in the weight passed.
        y_2 schibsted400 = AppTheme.createSchibstedFont(400);
        y_2 schibsted500 = AppTheme.createSchibstedFont(500);
        y_2 schibsted600 = AppTheme.createSchibstedFont(600);
        y_2 schibsted650 = AppTheme.createSchibstedFont(650);
        y_2 schibsted700 = AppTheme.createSchibstedFont(700);
        y_2 schibsted800 = AppTheme.createSchibstedFont(800);
        schibstedFamily = new y2.l_2(w6.l_2.v(new y_2[]{schibsted400, schibsted500, schibsted600, schibsted650, schibsted700, schibsted800}));
        // Plex Mono entries go through d0_2.b with a font resource and a predefined s_2 constant
        // rather than createSchibstedFont, so the 1 to 1000 check and the variation setting do not
        // apply to them.
        y_2 plexMono400 = d0_2.b(R.font.ibm_plex_mono_400, s_2.i);
        y_2 plexMono500 = d0_2.b(R.font.ibm_plex_mono_500, s_2.j);
        y_2 plexMono600 = d0_2.b(R.font.ibm_plex_mono_500, s_2.k);
        ibmPlexMonoFamily = new y2.l_2(w6.l_2.v(new y_2[]{plexMono400, plexMono500, plexMono600}));
        // Uses 650, the same value given to schibsted650; TextStyles and ThemeTypography take this
        // object for their bold variants.
        semiBold = new s_2(650);
        defaultTextIndent = new f3.i(0, f3.f_2.b);
    }

    /**
     * Builds one Schibsted Grotesk entry whose weight and 'wght' variation setting both come from
     * weightValue, so the two always agree; for 650 it pairs s_2(650) with a single q_2(650). The
     * weight object is created before the range check runs.
     */
    public static final y_2 createSchibstedFont(int weightValue) {
        s_2 weight = new s_2(weightValue);
        // This rejects values below 1 and values from 1001 up, so 1 and 1000 pass. Any other
        // value, such as 0 or 1001, reaches a3.a_2.a with a message naming it.
        if (1 > weightValue || weightValue >= 1001) {
            a3.a_2.a("'wght' value must be in [1, 1000]. Actual: " + weightValue);
        }
        q_2[] settings = {new q_2(weightValue)};
        r_2 variationSettings = new r_2(settings);
        return new y_2(R.font.schibsted_grotesk, weight, variationSettings);
    }
}
