/*
 * Shows an image for a text or a URI inside a composition, backed by one shared in-memory bitmap
 * cache, and decodes byte arrays into downsampled painters. composeAsyncImage builds a cache key
 * and seeds a produced state with any cached painter. It remembers a LoadImageLambda producer and
 * rebuilds it only when its inputs change. While the state holds no painter, it draws a
 * placeholder box in the theme colour. On restart the composition replays the call through
 * ImageLoadCall with the original flags.
 */
package app.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import androidx.compose.foundation.BackgroundKt;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import app.donnees.api.ApiClient;
import app.theme2.AppTheme;
import app.theme2.ColorPalette;
import app.ui.handlers.BoxLayout;
import app.ui.handlers.StringUtils;
import composer.Composer;
import composer.ComposerEmpty;
import composer.ComposerHelpers;
import composer.ScopeUpdate;
import drawing.BitmapPainter;
import drawing.EmptyShape;
import images.ImageComposables;
import kotlin.jvm.functions.Function2;
import modifier.Modifier2;
import painting.EmptyPainter;
import painting.Painter;

public abstract class AsyncImageLoader {
    /**
     * A single instance is shared by every call, so a painter stored under a key is visible to any
     * later composable that asks for the same key.
     */
    public static final BitmapLruCache memoryCache = new BitmapLruCache(25165824, 0);

    public static final void composeAsyncImage(String text, Uri uri, Modifier2 modifier, int maxSize, Painter painter, Composer composer, int changed, int defaults) {
        composer.startRestartGroup(1589339078);
        int dirty;
        // Each parameter has a group of bits in changed. When the caller left a group at zero, the
        // composer is asked, and the "changed" or "same" code is recorded. These codes are 4/2 for
        // text, 32/16 for uri, 256/128 for modifier and 2048/1024 for maxSize.
        if ((changed & 6) == 0) {
            dirty = (composer.changed(text) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        int dirty1 = ((changed & 0x30) == 0 ? dirty | (composer.changedInstance(uri) ? 32 : 16) : dirty) | (composer.changed(modifier) ? 256 : 128);
        int maxSizeDefault = defaults & 8;
        // A nonzero defaults & 8 means maxSize was omitted. Its group is then marked 0xc00, and
        // the value is replaced by 720 when the body runs.
        if (maxSizeDefault != 0) {
            dirty1 |= 0xc00;
        } else if ((changed & 0xc00) == 0) {
            dirty1 |= composer.changed(maxSize) ? 2048 : 1024;
        }
        // OR-ing 0x6000 marks the painter's group as fixed, so the painter argument never triggers
        // recomposition on its own.
        int dirty2 = dirty1 | 0x6000;
        Painter scale;
        // 0x2493 keeps the low bit of each group plus the force bit. 9362 (2+16+128+1024+8192) is
        // the pattern where every group reports "same" and the force bit is clear, and only that
        // case skips the body.
        if (composer.shouldExecute(dirty2 & 1, (dirty2 & 0x2493) != 9362)) {
            if (maxSizeDefault != 0) {
                maxSize = 720;
            }
            ApiClient apiClient = LocalServices.current(composer).apiClient;
            Context context = (Context) composer.consume(AndroidCompositionLocals_androidKt.LocalContext);
            // Without a URI the cache key is built from the text
            String key;
            if (uri == null || (key = uri.toString()) == null) {
                key = StringUtils.concat("f:", text);
            }
            // A cache hit becomes the produced state's initial value, so an image loaded earlier
            // can draw on the first frame.
            Object cached = AsyncImageLoader.memoryCache.get(key);
            // The producer is rebuilt in any of these cases: text changed (group equals 4),
            // maxSize changed (2048), the key changed, or uri, context or apiClient is a different
            // instance.
            boolean invalid = (dirty2 & 0xe) == 4 | (composer.changedInstance(uri) | composer.changedInstance(context) | composer.changedInstance(apiClient)) | (dirty2 & 0x1c00) == 2048 | composer.changed(key);
            Object remembered = composer.rememberedValue();
            String producerKey;
            // The remembered producer is reused only when nothing above changed and a value was
            // already stored. Otherwise a fresh LoadImageLambda capturing the current arguments
            // replaces it.
            if (!invalid && remembered != ComposerEmpty.EMPTY) {
                producerKey = key;
            } else {
                LoadImageLambda loader = new LoadImageLambda(uri, context, apiClient, text, maxSize, producerKey = key, null);
                composer.updateRememberedValue(loader);
                remembered = loader;
            }
            // The state is keyed by producerKey and starts from the cached painter, which may be
            // null.
            BitmapPainter value = (BitmapPainter) ComposerHelpers.produceState(cached, producerKey, (Function2) remembered, composer, 0).getValue();
            // This one value is both passed to image and recorded as the painter for the restart
            // call.
            scale = EmptyPainter.DEFAULT;
            if (value != null) {
                composer.startReplaceGroup(-1653475525);
                // The modifier's group bits (0x380) are forwarded so image can compare its own
                // modifier argument.
                ImageComposables.image(value, null, modifier, null, scale, composer, dirty2 & 0x380 | 0x6030, 232);
                composer.endReplaceGroup(false);
            } else {
                composer.startReplaceGroup(-1653473511);
                BoxLayout.box(BackgroundKt.background(modifier, ((ColorPalette) composer.consume(AppTheme.LocalColors)).placeholder, EmptyShape.DEFAULT), composer, 0);
                composer.endReplaceGroup(false);
            }
        } else {
            // When the body is skipped, the caller's painter is kept for the restart call instead.
            composer.skipToGroupEnd();
            scale = painter;
        }
        // Registers how to rerun this function on invalidation. maxSize here is already 720 if it
        // was omitted.
        ScopeUpdate scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new ImageLoadCall(text, uri, modifier, maxSize, scale, changed, defaults);
        }
    }

    /**
     * A first decode with inJustDecodeBounds set only fills outWidth and outHeight. A second
     * decode then runs once with the chosen sample size.
     */
    public static final BitmapPainter decodeSampledBitmap(byte[] data, int maxDim) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        // Largest power-of-two sample size that keeps the longer side at least maxDim
        int scaleSize = 1;
        // Example: a 4000x3000 image with maxDim 720 gives 4000/2=2000 and 4000/4=1000, both at
        // least 720, but 4000/8=500 is not. So scaleSize ends at 4, for roughly 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / (scaleSize * 2) >= maxDim) {
            scaleSize *= 2;
        }
        BitmapFactory.Options options2 = new BitmapFactory.Options();
        options2.inSampleSize = scaleSize;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options2);
        // decodeByteArray yields null for bytes it cannot decode, and a null painter is then
        // returned to the caller.
        if (bitmap != null) {
            return new BitmapPainter(bitmap);
        }
        return null;
    }
}
