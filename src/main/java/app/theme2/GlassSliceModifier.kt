/*
 * Builds a composed modifier for one glass slice. It reads an ImageCropper, a size value and a
 * ColorPalette from composition locals, and keeps one offset state in a composer slot. It then
 * chains three stages onto the incoming modifier: a callback built from that state, a drawing
 * stage backed by ShadowCacheDraw, and clipShape. The same offset state object goes to both the
 * callback and ShadowCacheDraw, and ShadowDrawBehind later reads it to shift the sky image.
 */
package app.theme2

import k1.r_2
import app.forms.i3_2
import r1.m0_2
import y0.x0_2

class GlassSliceModifier(
    val style: GlassStyle,
    val side: Palette,
    val thickness: Float,
) : i7.f_2<r_2, y0.r_2, Int, r_2> {

    override fun a(modifier: r_2, composer: y0.r_2, changed: Int): r_2 {
        composer.a0(-537859451)

        val imageCropper = composer.j(lightGlow) as ImageCropper?
        val sizeUtil = (composer.j(LocalGlowColor) as q1.e_2).a
        val palette = composer.j(AppTheme.fontResolver) as ColorPalette

        var offset = composer.O()
        if (offset == y0.n_2.a) {
            offset = y0.b_2.s(q1.b_2(0L))
            composer.k0(offset)
        }
        @Suppress("UNCHECKED_CAST")
        offset as x0_2<q1.b_2>

        // Only FIN takes palette.glass; every other style, EPAIS included, takes glassThick.
        val color = if (style == GlassStyle.FIN) palette.glass else palette.glassThick
        val e = thickness
        val clipShape: m0_2 = when (side) {
            Palette.SEULE -> g0.e_2.a(e)
            Palette.HAUT -> g0.e_2.c(e, e, 0f, 0f, 12)
            Palette.BAS -> g0.e_2.c(0f, 0f, e, e, 3)
            else -> r1.n_2.a
        }

        var offsetSetter = composer.O()
        if (offsetSetter == y0.n_2.a) {
            offsetSetter = i3_2(offset, 17)
            composer.k0(offsetSetter)
        }
        @Suppress("UNCHECKED_CAST")
        var out: r_2 = androidx.compose.ui.layout.a_2.d(modifier, offsetSetter as i7.c_2<Any?, Unit>)
        // Non-short-circuit or runs every comparison call, in this order, on each pass; replacing
        // it with || would skip the later calls once one of them reports true.
        val invalid = ((((composer.f(clipShape) or composer.c(e)
                or composer.d(side.ordinal))
                or composer.f(palette))
                or composer.f(imageCropper))
                or composer.e(sizeUtil))
        val invalid2 = (invalid or composer.d(style.ordinal)) or composer.e(color)
        var drawShadowModifier = composer.O()
        if (invalid2 || (drawShadowModifier == y0.n_2.a)) {
            drawShadowModifier = ShadowCacheDraw(
                clipShape,
                e,
                side,
                palette,
                imageCropper,
                sizeUtil,
                style,
                color,
                offset,
            )
            composer.k0(drawShadowModifier)
        }
        @Suppress("UNCHECKED_CAST")
        out = androidx.compose.ui.draw.a_2.b(out, drawShadowModifier as i7.c_2<o1.d_2, Any?>)
        out = a.a_2.D0(out, clipShape)

        composer.p(false)
        return out
    }
}
