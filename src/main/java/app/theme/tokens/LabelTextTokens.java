/*
 * Exposes one maxLines constant for label text, set to 0 during class initialization.
 */
package app.theme.tokens;

public abstract class LabelTextTokens {

    public static final int maxLines;

    static {
        maxLines = 0;
        TypeScaleToken typeScale = TypeScaleToken.BodyMedium;
    }
}
