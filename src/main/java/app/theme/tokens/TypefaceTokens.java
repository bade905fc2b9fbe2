/*
 * Names the three FontFamily constants for title, body and label text, which TypographyTokens
 * copies into its thirty styles.
 */
package app.theme.tokens;

import fonts.FontFamily;

public abstract class TypefaceTokens {

    public static final FontFamily titleFont = FontFamily.TITLE;

    public static final FontFamily bodyFont = FontFamily.BODY;

    public static final FontFamily labelFont = FontFamily.LABEL;
}
