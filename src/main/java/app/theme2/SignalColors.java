/*
 * Holds eleven colors as an immutable value type: red, amber and green, their soft variants,
 * accentSoft, two text shades and two borders. As in ColorPalette, the fields are public finals
 * set by position, and equals and hashCode cover every field in declaration order. toString prints
 * each color through s_2.i under a French label.
 */
package app.theme2;

import app.ui.handlers.o0_2;

import p.e0_2;

import r1.s_2;

public final class SignalColors {
    public final long red;
    public final long amber;
    public final long green;
    public final long redSoft;
    public final long amberSoft;
    public final long greenSoft;
    public final long accentSoft;
    public final long softText;
    public final long softerText;
    public final long border;
    public final long borderStrong;

    /**
     * Every parameter is a long, so the caller's argument order must match this list exactly;
     * swapping two of them still compiles.
     */
    public SignalColors(long red, long amber, long green, long redSoft, long amberSoft,
                        long greenSoft, long accentSoft, long softText, long softerText,
                        long border, long borderStrong) {
        this.red = red;
        this.amber = amber;
        this.green = green;
        this.redSoft = redSoft;
        this.amberSoft = amberSoft;
        this.greenSoft = greenSoft;
        this.accentSoft = accentSoft;
        this.softText = softText;
        this.softerText = softerText;
        this.border = border;
        this.borderStrong = borderStrong;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SignalColors)) return false;
        SignalColors o = (SignalColors) other;
        if (!s_2.c(this.red, o.red)) return false;
        if (!s_2.c(this.amber, o.amber)) return false;
        if (!s_2.c(this.green, o.green)) return false;
        if (!s_2.c(this.redSoft, o.redSoft)) return false;
        if (!s_2.c(this.amberSoft, o.amberSoft)) return false;
        if (!s_2.c(this.greenSoft, o.greenSoft)) return false;
        if (!s_2.c(this.accentSoft, o.accentSoft)) return false;
        if (!s_2.c(this.softText, o.softText)) return false;
        if (!s_2.c(this.softerText, o.softerText)) return false;
        if (!s_2.c(this.border, o.border)) return false;
        return s_2.c(this.borderStrong, o.borderStrong);
    }

    @Override
    public final int hashCode() {
        int result = Long.hashCode(red) * 31;
        result = e0_2.d(result, 31, amber);
        result = e0_2.d(result, 31, green);
        result = e0_2.d(result, 31, redSoft);
        result = e0_2.d(result, 31, amberSoft);
        result = e0_2.d(result, 31, greenSoft);
        result = e0_2.d(result, 31, accentSoft);
        result = e0_2.d(result, 31, softText);
        result = e0_2.d(result, 31, softerText);
        result = e0_2.d(result, 31, border);
        return Long.hashCode(borderStrong) + result;
    }

    @Override
    public final String toString() {
        String redString = s_2.i(red);
        String amberString = s_2.i(amber);
        String greenString = s_2.i(green);
        String redSoftString = s_2.i(redSoft);
        String amberSoftString = s_2.i(amberSoft);
        String greenSoftString = s_2.i(greenSoft);
        String accentSoftString = s_2.i(accentSoft);
        String softTextString = s_2.i(softText);
        String softerTextString = s_2.i(softerText);
        String borderString = s_2.i(border);
        String borderStrongString = s_2.i(borderStrong);
        StringBuilder sb = new StringBuilder();
        sb.append("Signaux(rouge=");
        sb.append(redString);
        sb.append(", ambre=");
        sb.append(amberString);
        sb.append(", vert=");
        o0_2.z(sb, greenString, ", rougeSourd=", redSoftString, ", ambreSourd=");
        o0_2.z(sb, amberSoftString, ", vertSourd=", greenSoftString, ", accentSourd=");
        o0_2.z(sb, accentSoftString, ", texteDoux=", softTextString, ", texteTresDoux=");
        o0_2.z(sb, softerTextString, ", bord=", borderString, ", bordNet=");
        return o0_2.m(sb, borderStrongString, ")");
    }
}
