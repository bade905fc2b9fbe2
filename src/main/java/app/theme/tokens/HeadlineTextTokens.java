/*
 * Exposes one maxLines constant for headline text, set to 0 during class initialization.
 */
package app.theme.tokens;

public abstract class HeadlineTextTokens {

    public static final int maxLines;

    static {
        maxLines = 0;
        TypeScaleToken typeScale = TypeScaleToken.BodyMedium;
    }
}
