/*
 * Loads an attachment from a content Uri. Mode 0 yields a Pair of bytes and MIME type: GIFs pass
 * through, other images are measured from their headers, downsampled on decode, made upright
 * through applyOrientation, redrawn on white at a longest side of at most 1568 px and re-encoded
 * as JPEG. Other modes yield the file's UTF-8 text.
 */
package app.assistant

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Lit le contenu d'un `Uri` : en mode 0, une image (réduite si nécessaire) avec son type MIME ;
 * sinon, le texte du fichier en UTF-8.
 */
class AttachmentLoader(
    val context: Context,
    private val uri: Uri,
    private val mode: Int,
) {
    suspend fun load(): Any? = when (mode) {
        0 -> {
            val resolver = context.contentResolver
            // A missing MIME type counts as JPEG, and a null stream throws through the not-null
            // assertion.
            val type = resolver.getType(uri) ?: "image/jpeg"
            val data = resolver.openInputStream(uri)!!.use { it.readBytes() }

            val processedData = data.let { raw ->
                if (type == "image/gif") {
                    raw to type
                } else {
                    // This decodes only the header. For undecodable bytes outWidth stays -1, so
                    // side falls back to 1 and scale to 1.0.
                    val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                    BitmapFactory.decodeByteArray(raw, 0, raw.size, bounds)
                    val (width, height) = bounds.outWidth to bounds.outHeight
                    val side = max(width, height).coerceAtLeast(1)
                    // Example: 4000×3000 gives scale 0.392 and a 1568×1176 output.
                    val scale = minOf(1.0, 1568.0 / side)
                    
                    // Re-encoding is skipped only when no shrink is needed and the file is under
                    // 900 000 bytes.
                    if (scale == 1.0 && raw.size < 900_000) raw to type
                    else {
                        // Réduit l'image pour que son côté le plus long ne dépasse pas 1568 px.
                        var sample = 1
                        // This picks the largest power-of-two sample that keeps the decoded side
                        // at least 1568 px: for side 4000, 4000/2 = 2000 passes and 4000/4 = 1000
                        // fails, so sample is 2.
                        while (side / (sample * 2) >= 1568) sample *= 2
                        val bitmap = BitmapFactory.decodeByteArray(raw, 0, raw.size, BitmapFactory.Options().apply { inSampleSize = sample })
                        if (bitmap == null) {
                            raw to type
                        } else {
                            val oriented = applyOrientation(bitmap, raw)
                            // A quarter-turn changes the bitmap width, so the header dimensions
                            // swap, and scale applies to these full-size dimensions rather than
                            // the sampled ones.
                            val (w, h) = if (oriented.width != bitmap.width) height to width else width to height
                            val targetWidth = (w * scale).roundToInt().coerceAtLeast(1)
                            val targetHeight = (h * scale).roundToInt().coerceAtLeast(1)
                            val out = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888)
                            val canvas = Canvas(out)
                            canvas.drawColor(android.graphics.Color.WHITE) // évite les alpha fantômes sur JPEG
                            canvas.drawBitmap(Bitmap.createScaledBitmap(oriented, targetWidth, targetHeight, true), 0f, 0f, null)
                            val jpeg = ByteArrayOutputStream()
                            out.compress(Bitmap.CompressFormat.JPEG, 86, jpeg)
                            jpeg.toByteArray() to "image/jpeg"
                        }
                    }
                }
            }
            processedData
        }
        else -> context.contentResolver.openInputStream(uri)?.use { it.readBytes().toString(Charsets.UTF_8) }
    }

    /**
     * Reads the EXIF orientation from the raw bytes and treats any read failure as normal. It
     * returns the input bitmap untouched when no transform applies, and does transpose and
     * transverse as a ±90° rotation followed by a horizontal mirror.
     */
    private fun applyOrientation(bitmap: Bitmap, raw: ByteArray): Bitmap {
        val orientation = runCatching {
            ExifInterface(ByteArrayInputStream(raw))
                .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        }.getOrDefault(ExifInterface.ORIENTATION_NORMAL)
        val matrix = Matrix()
        when (orientation) {
            ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> matrix.setScale(-1f, 1f)
            ExifInterface.ORIENTATION_ROTATE_180 -> matrix.setRotate(180f)
            ExifInterface.ORIENTATION_FLIP_VERTICAL -> matrix.setScale(1f, -1f)
            ExifInterface.ORIENTATION_TRANSPOSE -> { matrix.setRotate(90f); matrix.postScale(-1f, 1f) }
            ExifInterface.ORIENTATION_ROTATE_90 -> matrix.setRotate(90f)
            ExifInterface.ORIENTATION_TRANSVERSE -> { matrix.setRotate(-90f); matrix.postScale(-1f, 1f) }
            ExifInterface.ORIENTATION_ROTATE_270 -> matrix.setRotate(-90f)
            else -> return bitmap
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }
}
