/*
 * Measures each cache entry in bytes, so maxSize is a byte budget. Variant 0 stores ImageBitmaps
 * at four bytes per pixel, so 100x50 counts as 20,000. Any other variant stores Bitmaps at their
 * byteCount.
 */
package app.tasks

import android.graphics.Bitmap
import android.util.LruCache
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap

class BitmapLruCache(
    maxSize: Int,
    val variant: Int,
) : LruCache<String, Any>(maxSize) {
    override fun sizeOf(key: String, value: Any): Int = when (variant) {
        0 -> {
            val image = value as ImageBitmap
            image.asAndroidBitmap().run { width * height * 4 }
        }
        else -> {
            val bitmap = (value as Bitmap)
            bitmap.byteCount
        }
    }
}
