/*
 * Exposes one maxLines constant for body text, set to 0 during class initialization.
 */
package app.theme.tokens;

public abstract class BodyTextTokens {

    public static final int maxLines;

    static {
        maxLines = 0;
        TypeScaleToken typeScale = TypeScaleToken.BodyMedium;
    }
}
