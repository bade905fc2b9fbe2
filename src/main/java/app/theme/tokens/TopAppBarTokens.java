/*
 * Top app bar constants: a container height of 64 and TitleLarge typography for the title.
 */
package app.theme.tokens;

public abstract class TopAppBarTokens {

    public static final float containerHeight = (float) 64.0;

    public static final TypeScaleToken titleTypography = TypeScaleToken.TitleLarge;
}
