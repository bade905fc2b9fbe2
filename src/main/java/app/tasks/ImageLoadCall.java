/*
 * Restart call recorded by AsyncImageLoader.composeAsyncImage. It keeps that call's arguments with
 * its changed and defaults masks, and on invoke reruns composeAsyncImage with them, OR-ing 1 into
 * changed so the rerun is not skipped.
 */
package app.tasks;

import android.net.Uri;
import composer.Composer;
import composer.ComposerHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import modifier.Modifier2;
import painting.Painter;

public final class ImageLoadCall implements Function2 {
    public final Uri uri;
    public final Modifier2 modifier;
    public final int maxSize;
    public final Painter painter;
    public final String text;
    public final int changed;
    public final int defaults;

    public ImageLoadCall(String str, Uri uri, Modifier2 modifier, int i, Painter painter, int i2, int i3) {
        this.text = str;
        this.uri = uri;
        this.modifier = modifier;
        this.maxSize = i;
        this.painter = painter;
        this.changed = i2;
        this.defaults = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // defaults goes back unchanged, so if defaults & 8 was set, maxSize is again replaced by
        // 720 on the rerun.
        int flags = ComposerHelpers.updateChangedFlags(this.changed | 1);
        AsyncImageLoader.composeAsyncImage(this.text, this.uri, this.modifier, this.maxSize, this.painter, composer, flags, this.defaults);
        return Unit.INSTANCE;
    }
}
