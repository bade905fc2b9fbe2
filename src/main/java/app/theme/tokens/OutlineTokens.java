/*
 * Pairs the OnSurfaceVariant color role with the same 0.38 disabled opacity that
 * InverseSurfaceTokens uses.
 */
package app.theme.tokens;

public abstract class OutlineTokens {

    public static final ColorRole contentColor = ColorRole.OnSurfaceVariant;

    public static final float disabledOpacity = (float) 0.38;
}
