/*
 * Exposes one maxLines constant for title text, set to 0 during class initialization.
 */
package app.theme.tokens;

public abstract class TitleTextTokens {

    public static final int maxLines;

    static {
        maxLines = 0;
        TypeScaleToken typeScale = TypeScaleToken.BodyMedium;
    }
}
