/*
 * Holds one complete set of theme colors as 35 long values plus a dark flag; AppTheme creates one
 * for the dark theme and one for the light theme. It is an immutable value type: public final
 * fields are set by a constructor that takes them in declaration order, and equals and hashCode
 * cover the flag and every color. toString prints each color through s_2.i under a French label. A
 * new color has to be added in the field list, the constructor, equals, hashCode and toString,
 * keeping the same order in each, and also to both palette calls in AppTheme.
 */
package app.theme2;

import app.ui.handlers.o0_2;

import p.e0_2;

import r1.s_2;

public final class ColorPalette {
    /**
     * AppTheme passes true for darkColors and false for lightColors. This is the only field that
     * is not a color, and equals checks it first.
     */
    public final boolean dark;
    /**
     * Each color is a long produced in AppTheme by n_2.c or n_2.d. This class never reads the bits
     * itself: it only compares them with s_2.c and formats them with s_2.i.
     */
    public final long background;
    public final long surface;
    public final long surface2;
    public final long surface3;
    public final long border;
    public final long borderStrong;
    public final long text;
    public final long soft;
    public final long softer;
    public final long accent;
    public final long accentSoft;
    public final long accentContrast;
    public final long red;
    public final long redSoft;
    public final long amber;
    public final long amberSoft;
    public final long green;
    public final long greenSoft;
    public final long glass;
    public final long glassThick;
    public final long glassOpaque;
    public final long hover;
    public final long hoverStrong;
    public final long pill;
    public final long pillText;
    public final long pillSoft;
    public final long pillVeil;
    public final long veil;
    public final long shadowFace;
    public final long shadowFaceLarge;
    public final long shadowPill;
    public final long highlightTop;
    public final long highlightBottom;
    public final long data;
    public final long dataTop;

    /**
     * Apart from dark, every parameter is a long taken by position, so a caller that swaps two
     * colors compiles and runs with the wrong ones. The two AppTheme palette constructions list
     * the values in exactly this order.
     */
    public ColorPalette(boolean dark, long background, long surface, long surface2, long surface3,
                        long border, long borderStrong, long text, long soft, long softer, long accent,
                        long accentSoft, long accentContrast, long red, long redSoft, long amber,
                        long amberSoft, long green, long greenSoft, long glass, long glassThick,
                        long glassOpaque, long hover, long hoverStrong, long pill, long pillText,
                        long pillSoft, long pillVeil, long veil, long shadowFace,
                        long shadowFaceLarge, long shadowPill, long highlightTop, long highlightBottom,
                        long data, long dataTop) {
        this.dark = dark;
        this.background = background;
        this.surface = surface;
        this.surface2 = surface2;
        this.surface3 = surface3;
        this.border = border;
        this.borderStrong = borderStrong;
        this.text = text;
        this.soft = soft;
        this.softer = softer;
        this.accent = accent;
        this.accentSoft = accentSoft;
        this.accentContrast = accentContrast;
        this.red = red;
        this.redSoft = redSoft;
        this.amber = amber;
        this.amberSoft = amberSoft;
        this.green = green;
        this.greenSoft = greenSoft;
        this.glass = glass;
        this.glassThick = glassThick;
        this.glassOpaque = glassOpaque;
        this.hover = hover;
        this.hoverStrong = hoverStrong;
        this.pill = pill;
        this.pillText = pillText;
        this.pillSoft = pillSoft;
        this.pillVeil = pillVeil;
        this.veil = veil;
        this.shadowFace = shadowFace;
        this.shadowFaceLarge = shadowFaceLarge;
        this.shadowPill = shadowPill;
        this.highlightTop = highlightTop;
        this.highlightBottom = highlightBottom;
        this.data = data;
        this.dataTop = dataTop;
    }

    /**
     * Only soft, text and softer have getters; every field is also public, so callers can read the
     * others directly.
     */
    public final long getSoft() {
        return this.soft;
    }

    public final long getText() {
        return this.text;
    }

    public final long getSofter() {
        return this.softer;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ColorPalette)) return false;
        ColorPalette o = (ColorPalette) other;
        if (this.dark != o.dark) return false;
        if (!s_2.c(this.background, o.background)) return false;
        if (!s_2.c(this.surface, o.surface)) return false;
        if (!s_2.c(this.surface2, o.surface2)) return false;
        if (!s_2.c(this.surface3, o.surface3)) return false;
        if (!s_2.c(this.border, o.border)) return false;
        if (!s_2.c(this.borderStrong, o.borderStrong)) return false;
        if (!s_2.c(this.text, o.text)) return false;
        if (!s_2.c(this.soft, o.soft)) return false;
        if (!s_2.c(this.softer, o.softer)) return false;
        if (!s_2.c(this.accent, o.accent)) return false;
        if (!s_2.c(this.accentSoft, o.accentSoft)) return false;
        if (!s_2.c(this.accentContrast, o.accentContrast)) return false;
        if (!s_2.c(this.red, o.red)) return false;
        if (!s_2.c(this.redSoft, o.redSoft)) return false;
        if (!s_2.c(this.amber, o.amber)) return false;
        if (!s_2.c(this.amberSoft, o.amberSoft)) return false;
        if (!s_2.c(this.green, o.green)) return false;
        if (!s_2.c(this.greenSoft, o.greenSoft)) return false;
        if (!s_2.c(this.glass, o.glass)) return false;
        if (!s_2.c(this.glassThick, o.glassThick)) return false;
        if (!s_2.c(this.glassOpaque, o.glassOpaque)) return false;
        if (!s_2.c(this.hover, o.hover)) return false;
        if (!s_2.c(this.hoverStrong, o.hoverStrong)) return false;
        if (!s_2.c(this.pill, o.pill)) return false;
        if (!s_2.c(this.pillText, o.pillText)) return false;
        if (!s_2.c(this.pillSoft, o.pillSoft)) return false;
        if (!s_2.c(this.pillVeil, o.pillVeil)) return false;
        if (!s_2.c(this.veil, o.veil)) return false;
        if (!s_2.c(this.shadowFace, o.shadowFace)) return false;
        if (!s_2.c(this.shadowFaceLarge, o.shadowFaceLarge)) return false;
        if (!s_2.c(this.shadowPill, o.shadowPill)) return false;
        if (!s_2.c(this.highlightTop, o.highlightTop)) return false;
        if (!s_2.c(this.highlightBottom, o.highlightBottom)) return false;
        if (!s_2.c(this.data, o.data)) return false;
        return s_2.c(this.dataTop, o.dataTop);
    }

    @Override
    public final int hashCode() {
        int result = Boolean.hashCode(dark) * 31;
        result = e0_2.d(result, 31, background);
        result = e0_2.d(result, 31, surface);
        result = e0_2.d(result, 31, surface2);
        result = e0_2.d(result, 31, surface3);
        result = e0_2.d(result, 31, border);
        result = e0_2.d(result, 31, borderStrong);
        result = e0_2.d(result, 31, text);
        result = e0_2.d(result, 31, soft);
        result = e0_2.d(result, 31, softer);
        result = e0_2.d(result, 31, accent);
        result = e0_2.d(result, 31, accentSoft);
        result = e0_2.d(result, 31, accentContrast);
        result = e0_2.d(result, 31, red);
        result = e0_2.d(result, 31, redSoft);
        result = e0_2.d(result, 31, amber);
        result = e0_2.d(result, 31, amberSoft);
        result = e0_2.d(result, 31, green);
        result = e0_2.d(result, 31, greenSoft);
        result = e0_2.d(result, 31, glass);
        result = e0_2.d(result, 31, glassThick);
        result = e0_2.d(result, 31, glassOpaque);
        result = e0_2.d(result, 31, hover);
        result = e0_2.d(result, 31, hoverStrong);
        result = e0_2.d(result, 31, pill);
        result = e0_2.d(result, 31, pillText);
        result = e0_2.d(result, 31, pillSoft);
        result = e0_2.d(result, 31, pillVeil);
        result = e0_2.d(result, 31, veil);
        result = e0_2.d(result, 31, shadowFace);
        result = e0_2.d(result, 31, shadowFaceLarge);
        result = e0_2.d(result, 31, shadowPill);
        result = e0_2.d(result, 31, highlightTop);
        result = e0_2.d(result, 31, highlightBottom);
        result = e0_2.d(result, 31, data);
        return Long.hashCode(dataTop) + result;
    }

    @Override
    public final String toString() {
        String backgroundString = s_2.i(background);
        String surfaceString = s_2.i(surface);
        String surface2String = s_2.i(surface2);
        String surface3String = s_2.i(surface3);
        String borderString = s_2.i(border);
        String borderStrongString = s_2.i(borderStrong);
        String textString = s_2.i(text);
        String softString = s_2.i(soft);
        String softerString = s_2.i(softer);
        String accentString = s_2.i(accent);
        String accentSoftString = s_2.i(accentSoft);
        String accentContrastString = s_2.i(accentContrast);
        String redString = s_2.i(red);
        String redSoftString = s_2.i(redSoft);
        String amberString = s_2.i(amber);
        String amberSoftString = s_2.i(amberSoft);
        String greenString = s_2.i(green);
        String greenSoftString = s_2.i(greenSoft);
        String glassString = s_2.i(glass);
        String glassThickString = s_2.i(glassThick);
        String glassOpaqueString = s_2.i(glassOpaque);
        String hoverString = s_2.i(hover);
        String hoverStrongString = s_2.i(hoverStrong);
        String pillString = s_2.i(pill);
        String pillTextString = s_2.i(pillText);
        String pillSoftString = s_2.i(pillSoft);
        String pillVeilString = s_2.i(pillVeil);
        String veilString = s_2.i(veil);
        String shadowFaceString = s_2.i(shadowFace);
        String shadowFaceLargeString = s_2.i(shadowFaceLarge);
        String shadowPillString = s_2.i(shadowPill);
        String highlightTopString = s_2.i(highlightTop);
        String highlightBottomString = s_2.i(highlightBottom);
        String dataString = s_2.i(data);
        String dataTopString = s_2.i(dataTop);
        StringBuilder sb = new StringBuilder();
        // The output opens with "Couleurs(sombre=" and the dark flag, and closes with ")" after
        // the donneeHaut value.
        sb.append("Couleurs(sombre=");
        sb.append(dark);
        sb.append(", fond=");
        sb.append(backgroundString);
        sb.append(", surface=");
        o0_2.z(sb, surfaceString, ", surface2=", surface2String, ", surface3=");
        o0_2.z(sb, surface3String, ", bord=", borderString, ", bordNet=");
        o0_2.z(sb, borderStrongString, ", texte=", textString, ", doux=");
        o0_2.z(sb, softString, ", tresDoux=", softerString, ", accent=");
        o0_2.z(sb, accentString, ", accentSourd=", accentSoftString, ", accentContraste=");
        o0_2.z(sb, accentContrastString, ", rouge=", redString, ", rougeSourd=");
        o0_2.z(sb, redSoftString, ", ambre=", amberString, ", ambreSourd=");
        o0_2.z(sb, amberSoftString, ", vert=", greenString, ", vertSourd=");
        o0_2.z(sb, greenSoftString, ", verre=", glassString, ", verreEpais=");
        o0_2.z(sb, glassThickString, ", verreOpaque=", glassOpaqueString, ", survol=");
        o0_2.z(sb, hoverString, ", survolFort=", hoverStrongString, ", pastille=");
        o0_2.z(sb, pillString, ", pastilleTexte=", pillTextString, ", pastilleDoux=");
        o0_2.z(sb, pillSoftString, ", pastilleVoile=", pillVeilString, ", voile=");
        o0_2.z(sb, veilString, ", ombreFace=", shadowFaceString, ", ombreFaceLarge=");
        o0_2.z(sb, shadowFaceLargeString, ", ombrePastille=", shadowPillString, ", refletHaut=");
        o0_2.z(sb, highlightTopString, ", refletBas=", highlightBottomString, ", donnee=");
        sb.append(dataString);
        sb.append(", donneeHaut=");
        sb.append(dataTopString);
        sb.append(")");
        return sb.toString();
    }
}
