/*
 * Computes where to draw the bitmap held by bitmapSource so that it covers a target size. It
 * scales by the larger of the width and height ratios and shifts the overflow. The size argument
 * and both packed results hold two floats as raw bits, with width or x in the high 32 bits and
 * height or y in the low 32 bits.
 */
package app.theme2;

import android.graphics.Bitmap;

import k7.a_2;

import q1.c_2;

import r1.f_2;

public final class ImageCropper {
    public final f_2 bitmapSource;
    public final f_2 placeholder;
    public final f_2 errorImage;

    public ImageCropper(f_2 bitmapSource, f_2 placeholder, f_2 errorImage) {
        this.bitmapSource = bitmapSource;
        this.placeholder = placeholder;
        this.errorImage = errorImage;
    }

    public final c_2 computeCrop(long size) {
        Bitmap bitmap = this.bitmapSource.a;
        float widthScale = Float.intBitsToFloat((int) (size >> 32)) / bitmap.getWidth();
        // For a 200 by 100 target and a 100 by 100 bitmap, the ratios are 2 and 1, so the scale is
        // 2. The drawn size is then 200 by 200 and the top-left is (0, (100 - 200) * 0.38 = -38).
        float finalScale = Math.max(widthScale, Float.intBitsToFloat((int) (size & 4294967295L)) / bitmap.getHeight());
        float scaledWidth = bitmap.getWidth() * finalScale;
        float scaledHeight = bitmap.getHeight() * finalScale;
        float horizontalCenter = 0.5f * (Float.intBitsToFloat((int) (size >> 32)) - scaledWidth);
        // Centered horizontally, placed slightly above center vertically
        long topLeft = ((long) Float.floatToRawIntBits(horizontalCenter) << 32) | ((long) Float.floatToRawIntBits((Float.intBitsToFloat((int) (size & 4294967295L)) - scaledHeight) * 0.38f) & 4294967295L);
        long dstSize = ((long) Float.floatToRawIntBits(scaledHeight) & 4294967295L) | ((long) Float.floatToRawIntBits(scaledWidth) << 32);
        return a_2.p(topLeft, dstSize);
    }
}
