/*
 * Fixed text styles built once, when the object is first used, from AppTheme's font families and
 * weights. Most line heights are the font size times a fixed factor, and later members are alias
 * names that point at the same instances.
 */
package app.theme2

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * The static text styles used across the screens, built once from the theme's font families.
 */
object TextStyles {
    /**
     * Line height is 30 × 1.08 = 32.4 sp, and the letter spacing of −0.75 sp is 2.5 % of the size.
     * It is the only style here given AppTheme's line height style.
     */
    val displayLarge = TextStyle(
        fontSize = 30.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = AppTheme.schibstedFamily,
        letterSpacing = (-0.75).sp,
        lineHeight = 32.4.sp,
        lineHeightStyle = AppTheme.defaultTextIndent,
    )

    // titleLarge and bodyLarge are built with the same size, line height and family, so they
    // render the same.
    val titleLarge = TextStyle(fontSize = 15.sp, fontFamily = AppTheme.schibstedFamily, lineHeight = 21.75.sp)

    /**
     * 15 × 1.45 = 21.75 sp, the same factor that bodySmall and labelSmall use.
     */
    val bodyLarge = TextStyle(fontSize = 15.sp, fontFamily = AppTheme.schibstedFamily, lineHeight = 21.75.sp)

    /**
     * Weight 650 picks the matching variable Schibsted entry, while bodySmallBold uses 600.
     */
    val bodyLargeBold = bodyLarge.copy(fontWeight = AppTheme.semiBold)

    /**
     * 13 × 1.45 = 18.85 sp.
     */
    val bodySmall = TextStyle(fontSize = 13.sp, fontFamily = AppTheme.schibstedFamily, lineHeight = 18.85.sp)

    /**
     * FontWeight.SemiBold is 600, which matches the 600 Schibsted entry.
     */
    val bodySmallBold = bodySmall.copy(fontWeight = FontWeight.SemiBold)

    /**
     * 11 × 1.45 = 15.95 sp.
     */
    val labelSmall = TextStyle(fontSize = 11.sp, fontFamily = AppTheme.schibstedFamily, lineHeight = 15.95.sp)

    /**
     * Same size and line height as labelSmall, but with weight 600 added.
     */
    val labelSmallMedium = TextStyle(
        fontSize = 11.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = AppTheme.schibstedFamily,
        lineHeight = 15.95.sp,
    )

    /**
     * Line height is 15 × 1.25 = 18.75 sp, tighter than bodyLarge at the same size.
     */
    val labelMediumBold = TextStyle(
        fontSize = 15.sp,
        fontWeight = AppTheme.semiBold,
        fontFamily = AppTheme.schibstedFamily,
        lineHeight = 18.75.sp,
    )

    /**
     * 18 × 1.25 = 22.5 sp, with weight 650.
     */
    val titleMedium = TextStyle(
        fontSize = 18.sp,
        fontWeight = AppTheme.semiBold,
        fontFamily = AppTheme.schibstedFamily,
        lineHeight = 22.5.sp,
    )

    /**
     * The letter spacing of −0.3 sp is smaller, relative to the 22 sp size, than displayLarge's.
     */
    val headlineSmall = TextStyle(
        fontSize = 22.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = AppTheme.schibstedFamily,
        letterSpacing = (-0.3).sp,
        lineHeight = 27.sp,
    )

    // The mono styles use the IBM Plex Mono family; its 600 weight comes from the 500 font file.
    val monoLabelSmall = TextStyle(fontSize = 11.sp, fontFamily = AppTheme.ibmPlexMonoFamily, lineHeight = 15.95.sp)

    /**
     * Medium (500) uses the 500 mono file. The letter spacing of −0.84 sp is 3 % of 28 sp.
     */
    val monoDisplay = TextStyle(
        fontSize = 28.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = AppTheme.ibmPlexMonoFamily,
        letterSpacing = (-0.84).sp,
        lineHeight = 32.sp,
    )

    /**
     * The letter spacing of −0.4 sp is about 2.2 % of 18 sp.
     */
    val monoTitle = TextStyle(
        fontSize = 18.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = AppTheme.ibmPlexMonoFamily,
        letterSpacing = (-0.4).sp,
        lineHeight = 22.sp,
    )

    /**
     * No weight is set, so it uses the Normal entry and the 400 file.
     */
    val monoBody = TextStyle(fontSize = 13.sp, fontFamily = AppTheme.ibmPlexMonoFamily, lineHeight = 18.sp)

    // Names the callers use for the styles above.
    val body = bodyLarge
    /**
     * caption, small, bodyMedium and rowLabel are all the bodySmall instance, so changing
     * bodySmall changes all four.
     */
    val caption = bodySmall
    val small = bodySmall
    val label = labelSmall
    val labelSoft = labelSmall
    val heading = headlineSmall
    val title = titleLarge
    val bodyMedium = bodySmall
    val monoLabel = monoLabelSmall
    /**
     * labelMedium and sectionLabel are the 11 sp semibold style, not a larger one.
     */
    val labelMedium = labelSmallMedium
    val sectionLabel = labelSmallMedium
    val rowLabel = bodySmall
}
