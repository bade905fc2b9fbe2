/*
 * Icon button sizing and shape constants; a 24 icon plus 8 padding on each side adds up to the 40
 * container size.
 */
package app.theme.tokens;

public abstract class IconButtonTokens {

    public static final float containerSize = (float) 40.0;

    public static final ShapeToken containerShape = ShapeToken.CornerFull;

    public static final float containerPadding = (float) 8.0;

    public static final float iconSize = (float) 24.0;
}
