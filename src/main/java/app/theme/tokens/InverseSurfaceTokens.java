/*
 * Holds one constant, a disabled opacity of 0.38, assigned in the static initializer.
 */
package app.theme.tokens;

public abstract class InverseSurfaceTokens {

    public static final float disabledOpacity;

    static {
        ColorRole contentColor = ColorRole.InverseOnSurface;
        disabledOpacity = (float) 0.38;
    }
}
