/*
 * Maps surface-related names to ColorRole values. iconColor and supportingTextColor reuse the
 * OnSurface and OnSurfaceVariant roles rather than naming their own.
 */
package app.theme.tokens;

public abstract class SurfaceColorTokens {

    public static final ColorRole surfaceColor = ColorRole.Surface;

    public static final ColorRole onSurfaceColor;

    public static final ColorRole surfaceContainerColor;

    public static final ColorRole onSurfaceVariantColor;

    public static final ColorRole iconColor;

    public static final ColorRole supportingTextColor;

    static {
        float containerElevation = ElevationTokens.containerElevation;
        ShapeToken containerShape = ShapeToken.CornerExtraLarge;
        onSurfaceColor = ColorRole.OnSurface;
        surfaceContainerColor = ColorRole.SurfaceContainer;
        onSurfaceVariantColor = ColorRole.OnSurfaceVariant;
        // These aliases must follow the fields they copy, because reading a blank final before its
        // assignment in the static block does not compile.
        iconColor = onSurfaceColor;
        supportingTextColor = onSurfaceVariantColor;
    }
}
