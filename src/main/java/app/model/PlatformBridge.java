/*
 * Static helpers that each wrap one Android framework call, covering text classification, fonts,
 * view translation, scroll capture, audio routing and text shaping. Callers pass framework objects
 * in and receive the framework result unchanged; no state is kept between calls.
 */
package app.model;

import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.fonts.Font;
import android.graphics.text.PositionedGlyphs;
import android.graphics.text.TextRunShaper;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.view.ScrollCaptureCallback;
import android.view.ScrollCaptureTarget;
import android.view.autofill.AutofillId;
import android.view.textclassifier.TextSelection;
import android.view.translation.TranslationRequestValue;
import android.view.translation.TranslationResponseValue;
import android.view.translation.ViewTranslationRequest;
import android.view.translation.ViewTranslationResponse;

import platform.HostView;

public abstract class PlatformBridge {

     /**
      * Asks for classification results to be included in the built selection request.
      */
     public static void enableTextClassification(TextSelection.Request.Builder builder) {
            builder.setIncludeTextClassification(true);
    }

    /**
     * Does nothing.
     */
    public static void noop() {
    }

    public static Font.Builder fontBuilder(Font font) {
            return new Font.Builder(font);
    }

    /**
     * getTranslationText reads the response under this same "android:text" key.
     */
    public static void setTranslationText(ViewTranslationRequest.Builder builder, TranslationRequestValue value) {
        builder.setValue("android:text", value);
    }

    public static ScrollCaptureTarget createScrollTarget(HostView view, Rect captureRect, Point currentWindowScroll, ScrollCaptureCallback callback) {
                return new ScrollCaptureTarget(view, captureRect, currentWindowScroll, callback);
    }

    public static void setCommunicationDevice(AudioManager manager, AudioDeviceInfo device) {
                manager.setCommunicationDevice(device);
    }

    public static ViewTranslationRequest.Builder translationRequestBuilder(AutofillId autofillId, long supportedFormats) {
                return new ViewTranslationRequest.Builder(autofillId, supportedFormats);
    }

    /**
     * Returns the font of the glyph at index 0, so the shaped run must contain at least one glyph.
     */
    public static Font firstFont(PositionedGlyphs positionedGlyphs) {
        return positionedGlyphs.getFont(0);
    }

    public static PositionedGlyphs shapeSpace(Paint paint) {
                    // Shapes one space character: start 0, count 1, context start 0 and count 1,
                    // offsets 0,0, left to right, using the paint's settings; firstFont then gives
                    // the font picked for that space.
                    return TextRunShaper.shapeTextRun(" ", 0, 1, 0, 1, 0f, 0f, false, paint);
    }

    public static TranslationResponseValue getTranslationText(ViewTranslationResponse response) {
                        return response.getValue("android:text");
    }
}
