/*
 * Builds the cached draw step for a glass slice. From the layout size it gets the outline path, a
 * corner radius of context.c() × elevation and a blur margin of four times that radius. It then
 * builds a taller rounded rectangle and a vertical gradient spanning it. It returns context.a
 * applied to an o1.c_2 holding a ShadowDrawBehind fed with all of these.
 */
package app.theme2

import r1.a0_2
import r1.m0_2
import r1.s_2
import y0.x0_2

class ShadowCacheDraw(
    val shape: m0_2,
    val elevation: Float,
    val side: Palette,
    val palette: ColorPalette,
    val images: ImageCropper?,
    val cropSize: Long,
    val style: GlassStyle,
    val ombreColor: Long,
    val offsetState: x0_2<q1.b_2>,
) : i7.c_2<o1.d_2, Any?>
{
    override fun invoke(o: o1.d_2): Any? {
        val context = o;
        val crop = context.e.d();
        val layoutDirection: g3.m_2 = context.e.layoutDirection;
        val path: r1.h_2 = toPath(shape.a(crop, layoutDirection, context));
        val radius: Float = context.c() * elevation;
        val blur: Float = 4 * radius;
        // Example with height 100 and blur 176: HAUT spans 0 to 276, BAS −176 to 100, SEULE 0 to
        // 100, and any other side −176 to 276.
        val startOffset : Float = if (side!== Palette.SEULE && side!==Palette.HAUT) -blur else 0.0f;
        val threshold = if (side!= Palette.SEULE && side!= Palette.BAS) Float.fromBits((crop and 0xFFFFFFFFL).toInt()) + blur else Float.fromBits((crop and 0xFFFFFFFFL).toInt());
        val path2: r1.h_2 = r1.k_2.a();
        // Same corner radius on both axes, packed as (x, y)
        r1.h_2.c(path2,
            t8.d_2.t(
                0.0f,startOffset , Float.fromBits((crop shr 32).toInt()),threshold, (radius.toRawBits().toLong() and 4294967295L) or (radius.toRawBits().toLong() shl 32) ))
        val colorStops =arrayOf(s_2(palette.highlightTop), s_2(palette.highlightBottom));
        val brush = a0_2(s0.g0_2.q(colorStops),(0.0f.toRawBits().toLong() shl 32) or (startOffset.toRawBits().toLong() and 4294967295L),(Float.fromBits((crop shr 32).toInt()).toRawBits().toLong() shl 32) or (threshold.toRawBits().toLong() and 4294967295L));

        val referenceSize = ShadowDrawBehind(startOffset, blur, threshold, path, this.palette, this.images, this.cropSize, this.style, this.ombreColor, path2, brush, context.c() * 1.5f, this.offsetState);
        return context.a(o1.c_2(0, referenceSize));
    };
}
