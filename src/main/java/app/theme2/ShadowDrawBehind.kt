/*
 * Draws one glass slice in two stages. First, within a region widened by offsetSize around the
 * layout size, it calls drawOmbre on the outline path so shadows appear only outside it. Then,
 * clipped to that path, it fills palette.background or draws the cropped sky bitmap shifted by
 * offsetState, lays ombreColor over it, and strokes outerPath with the gradient brush. Each stage
 * opens canvas state with canvas.f().k(); the first stage undoes it via e0_2.t only on a throw,
 * the second always.
 */
package app.theme2

import android.graphics.Bitmap
import p.e0_2
import r1.a0_2
import y0.x0_2

class ShadowDrawBehind(
    val startOffset: Float,
    val offsetSize: Float,
    val threshold: Float,
    val path: r1.h_2,
    val palette: ColorPalette,
    val images: ImageCropper?,
    val imageSize: Long,
    val style: GlassStyle,
    val ombreColor: Long,
    val outerPath: r1.h_2,
    val brush: a0_2,
    val shadowSize: Float,
    val offsetState: x0_2<q1.b_2>,
) : i7.c_2<t1.d_2, Unit> {
    override fun invoke(o: t1.d_2): Unit {
        val drawCtx = o
        // If threshold already exceeds the height, the lower bound is the height; otherwise it is
        // height plus offsetSize. Example with height 100 and offsetSize 176: threshold 276 gives
        // 100, and threshold 100 gives 276.
        val endX = when {
            threshold > Float.fromBits((drawCtx.d() and 0xFFFFFFFFL).toInt()) -> Float.fromBits((drawCtx.d() and 0xFFFFFFFFL).toInt())
            else -> Float.fromBits((drawCtx.d() and 0xFFFFFFFFL).toInt()) + offsetSize
        }
        // 0 when the path starts above the top (startOffset negative), otherwise −offsetSize.
        val startY = when {
            startOffset < 0f -> 0f
            else -> -offsetSize
        }

        val canvas = drawCtx.I()
        val nativeCanvasLocal = canvas.k()
        canvas.f().k()
        try {
            // Limit the shadow pass to the slice bounds, widened by the margin
            ((canvas.b as b5.b_2).f as b3.a_2).f().g(-offsetSize, startY, Float.fromBits((drawCtx.d() shr 32).toInt()) + offsetSize, endX, 1)

            // The names cross over: the face values feed drawOmbre's body pass, and the body
            // values feed its large pass, which is painted first.
            val faceShadowAlpha = palette.shadowFace
            val faceBlur = drawCtx.C(4F)
            val faceOffsetY = drawCtx.C(4F)
            val bodyShadowAlpha = palette.shadowFaceLarge
            val bodyBlur = drawCtx.C(12F)
            val bodyOffsetY = 0.0f

            drawOmbre(
                drawCtx = drawCtx,
                chemin = path,
                couleurOmbreCorps = faceShadowAlpha,
                blurOmbreCorps = faceBlur,
                offsetYOmbreCorps = faceOffsetY,
                couleurOmbreLarge = bodyShadowAlpha,
                blurOmbreLarge = bodyBlur,
                offsetYOmbreLarge = bodyOffsetY
            )
        } catch (e: Throwable) {
            e0_2.t(canvas, nativeCanvasLocal)
            throw e
        }
        canvas.f().j()
        canvas.v(nativeCanvasLocal)

        val canvas2 = drawCtx.I()
        val nativeCanvasLocal2 = canvas2.k()
        canvas2.f().k()

        try {
            (canvas2.b as b5.b_2).i(path)
            if (images == null || q1.e_2.a(imageSize, 0L)) {
                t1.d_2.f(drawCtx, palette.background, 0L, 0L, 0.0f, 126)
            } else {
                val crop = images.computeCrop(imageSize);
                val top = crop.b;
                val left = crop.a;
                val bitmap = if (style === GlassStyle.FIN) images.errorImage else images.highDetailImage;
                val bw: Bitmap = bitmap.a

                // The destination offset is the crop origin minus offsetState, truncated to Int.
                // For example, crop left 50 and top 20 with offset (10, 5) draws at (40, 15),
                // sized crop.c − left by crop.d − top.
                t1.d_2.J(
                    drawCtx,
                    bitmap,
                    bw.width.toLong() shl 32 or (bw.height.toLong() and 0xFFFFFFFF),
                    ((left - Float.fromBits((offsetState.value.a shr 32).toInt()))
                        .toInt().toLong() shl 32 or
                        (((top - Float.fromBits((offsetState.value.a and 0xFFFFFFFF).toInt())).toInt()
                            .toLong()) and 0xFFFFFFFF)),
                    ((crop.c - left).toInt().toLong() shl 32 or
                        ((crop.d - top).toInt().toLong() and 0xFFFFFFFF)),
                    0.0f,
                    null,
                    1,
                    480,
                )
            }
            t1.d_2.f(drawCtx, ombreColor, 0L, 0L, 0.0f, 126)
            t1.d_2.e0(drawCtx, outerPath, brush, 0.0f, t1.g_2(2 * shadowSize, 0.0f, 0, 0, null, 30), 52);
        } finally {
            e0_2.t(canvas2, nativeCanvasLocal2)
        }

        return Unit
    }
}
