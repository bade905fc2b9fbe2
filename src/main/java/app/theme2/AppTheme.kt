/*
 * Defines the app's light and dark palettes, its font families and Material typography and shapes.
 * Theme picks a palette, maps a few of its colours onto a Material colour scheme, and exposes the
 * full palette through a static composition local. The Modifier helpers below read that local to
 * paint glass, surface, accent and bordered backgrounds. Several aliases give other names to the
 * same local, enum and easing.
 */
package app.theme2

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontVariation
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import si.velmelio.app.R

/**
 * Holds the two fixed palettes, the font families and shared text settings.
 */
object AppTheme {
    /**
     * Colours are written 0xAARRGGBB. The surface, border, glass and hover entries carry partial
     * alpha, so they blend with whatever is drawn beneath them rather than covering it.
     */
    val darkColors = ColorPalette(
        dark = true,
        background = Color(0xFF0B1018),
        surface = Color(0x0DFFFFFF),
        surface2 = Color(0x14FFFFFF),
        surface3 = Color(0x24FFFFFF),
        border = Color(0x14FFFFFF),
        borderStrong = Color(0x29FFFFFF),
        text = Color(0xFFEEF2F8),
        soft = Color(0xFFA7B2C2),
        softer = Color(0xFF7B8698),
        accent = Color(0xFF8DB4DE),
        accentSoft = Color(0x298DB4DE),
        accentContrast = Color(0xFF0E1825),
        red = Color(0xFFEC8378),
        redSoft = Color(0x29EC8378),
        amber = Color(0xFFE0B25C),
        amberSoft = Color(0x29E0B25C),
        green = Color(0xFF78C997),
        greenSoft = Color(0x2978C997),
        glass = Color(0x4D121824),
        glassThick = Color(0x9E10151F),
        glassOpaque = Color(0xEB141A26),
        hover = Color(0x14FFFFFF),
        hoverStrong = Color(0x24FFFFFF),
        pill = Color(0xF0FFFFFF),
        pillText = Color(0xFF0F1722),
        pillSoft = Color(0xFF4B5869),
        pillVeil = Color(0x140F1722),
        veil = Color(0x59000000),
        shadowFace = Color(0x4D000000),
        shadowFaceLarge = Color(0x33000000),
        shadowPill = Color(0x33000000),
        highlightTop = Color(0x29FFFFFF),
        highlightBottom = Color(0x12FFFFFF),
        data = Color(0xFF5B9DFF),
        dataTop = Color(0xFFB0D1FF),
    )

    /**
     * Same fields as the dark palette. pillText, pillSoft and pillVeil hold the same values in
     * both palettes.
     */
    val lightColors = ColorPalette(
        dark = false,
        background = Color(0xFFDFE6EF),
        surface = Color(0x66FFFFFF),
        surface2 = Color(0x8CFFFFFF),
        surface3 = Color(0xCCFFFFFF),
        border = Color(0x170F1722),
        borderStrong = Color(0x290F1722),
        text = Color(0xFF0F1722),
        soft = Color(0xFF4B5869),
        softer = Color(0xFF7A8697),
        accent = Color(0xFF2C5D94),
        accentSoft = Color(0x1F2C5D94),
        accentContrast = Color(0xFFFFFFFF),
        red = Color(0xFFB23B31),
        redSoft = Color(0x1AB23B31),
        amber = Color(0xFF94660F),
        amberSoft = Color(0x1F94660F),
        green = Color(0xFF23794A),
        greenSoft = Color(0x1F23794A),
        glass = Color(0x57FFFFFF),
        glassThick = Color(0xA8FFFFFF),
        glassOpaque = Color(0xF0F6F8FB),
        hover = Color(0x80FFFFFF),
        hoverStrong = Color(0xB8FFFFFF),
        pill = Color(0xFFFFFFFF),
        pillText = Color(0xFF0F1722),
        pillSoft = Color(0xFF4B5869),
        pillVeil = Color(0x140F1722),
        veil = Color(0x2E142034),
        shadowFace = Color(0x1A121E34),
        shadowFaceLarge = Color(0x0F121E34),
        shadowPill = Color(0x1A0F1722),
        highlightTop = Color(0x8CFFFFFF),
        highlightBottom = Color(0x59FFFFFF),
        data = Color(0xFF2F6FE4),
        dataTop = Color(0xFF8DBAFF),
    )

    /**
     * With no provider above it, reads get the dark palette. Being static, a new provided palette
     * recomposes the whole provided content instead of only the readers.
     */
    val LocalColors = staticCompositionLocalOf { darkColors }

    /**
     * Builds one Schibsted entry whose declared weight and variation setting share the same
     * number.
     */
    fun createSchibstedFont(weight: Int): Font = Font(
        R.font.schibsted_grotesk,
        FontWeight(weight),
        variationSettings = FontVariation.Settings(FontVariation.weight(weight)),
    )

    // Each weight is a separate entry built from one variable font resource with its own weight
    // axis value.
    val schibstedFamily = FontFamily(
        createSchibstedFont(400),
        createSchibstedFont(500),
        createSchibstedFont(600),
        createSchibstedFont(650),
        createSchibstedFont(700),
        createSchibstedFont(800),
    )

    // The 600 weight entry reuses the 500 font resource while declaring the heavier weight, so
    // the two render from the same file.
    val ibmPlexMonoFamily = FontFamily(
        Font(R.font.ibm_plex_mono_400, FontWeight.Normal),
        Font(R.font.ibm_plex_mono_500, FontWeight.Medium),
        Font(R.font.ibm_plex_mono_500, FontWeight.SemiBold),
    )

    // Weight 650 matches the 650 Schibsted entry, so text using it gets that exact variable weight.
    val semiBold = FontWeight(650)

    // The line height style of displayLarge (the Java name is kept).
    val defaultTextIndent = LineHeightStyle(LineHeightStyle.Alignment.Center, LineHeightStyle.Trim.None)

    // Material's own styles with the Schibsted family; the display large and medium styles stay
    // the library's.
    private val typography = Typography().run {
        // Inside run the receiver is Material's default Typography, so each copy starts from the
        // library style and only overrides family, weight or spacing. Styles not listed keep the
        // library defaults.
        Typography(
            displaySmall = displaySmall.copy(fontFamily = schibstedFamily, fontWeight = FontWeight.Normal),
            headlineLarge = headlineLarge.copy(fontFamily = schibstedFamily, fontWeight = FontWeight.Normal, letterSpacing = (-0.5).sp),
            headlineMedium = headlineMedium.copy(fontFamily = schibstedFamily, fontWeight = FontWeight.Normal, letterSpacing = (-0.25).sp),
            headlineSmall = headlineSmall.copy(fontFamily = schibstedFamily, fontWeight = FontWeight.Normal),
            titleLarge = titleLarge.copy(fontFamily = schibstedFamily, fontWeight = FontWeight.Medium),
            titleMedium = titleMedium.copy(fontFamily = schibstedFamily, fontWeight = FontWeight.Medium),
            titleSmall = titleSmall.copy(fontFamily = schibstedFamily, fontWeight = FontWeight.Medium),
            bodyLarge = bodyLarge.copy(fontFamily = schibstedFamily),
            bodyMedium = bodyMedium.copy(fontFamily = schibstedFamily),
            bodySmall = bodySmall.copy(fontFamily = schibstedFamily),
            labelLarge = labelLarge.copy(fontFamily = schibstedFamily),
            labelMedium = labelMedium.copy(fontFamily = schibstedFamily),
            labelSmall = labelSmall.copy(fontFamily = schibstedFamily),
        )
    }

    // Corner sizes rise from smallest to largest: 6, 10, 14, 20 and 28.
    private val shapes = Shapes(
        RoundedCornerShape(6.dp),
        RoundedCornerShape(10.dp),
        RoundedCornerShape(14.dp),
        RoundedCornerShape(20.dp),
        RoundedCornerShape(28.dp),
    )

    /**
     * Provides the dark or light palette through [LocalColors] and gives Material components the
     * palette's colours, the typography and shapes above.
     */
    @Composable
    fun Theme(dark: Boolean, content: @Composable () -> Unit) {
        // Only the dark flag chooses the palette; no system setting is read here.
        val palette = if (dark) darkColors else lightColors
        // Starts from Material's own scheme for that mode and overrides ten roles. Both background
        // and surface take palette.background, and every role not listed keeps Material's default.
        val colorScheme = (if (dark) darkColorScheme() else lightColorScheme()).copy(
            primary = palette.accent,
            onPrimary = palette.accentContrast,
            background = palette.background,
            onBackground = palette.text,
            surface = palette.background,
            onSurface = palette.text,
            onSurfaceVariant = palette.soft,
            outline = palette.borderStrong,
            outlineVariant = palette.border,
            error = palette.red,
        )
        // The provider sits inside MaterialTheme, so content sees both the Material scheme and the
        // palette local.
        MaterialTheme(colorScheme = colorScheme, shapes = shapes, typography = typography) {
            CompositionLocalProvider(LocalColors provides palette, content = content)
        }
    }
}

/** The palette local under the name most callers use. */
val LocalColorPalette get() = AppTheme.LocalColors

/** A colour written "#RRGGBB" (or "#AARRGGBB"); null when absent or unreadable. */
fun colorFromHex(hex: String?): Color? =
    hex?.removePrefix("#")?.takeIf { it.length == 6 || it.length == 8 }?.toLongOrNull(16)
        ?.let { Color(if (hex.length == 7) it or 0xFF000000 else it) }

/** Border weights of outlined surfaces. */
enum class Outline { FIN }

/** A 1 dp border of the palette's border colour. */
fun Modifier.outlined(shape: Shape, outline: Outline): Modifier = composed {
    // Outline has only FIN, so every call draws the same 1 dp border in the current palette's
    // border colour.
    border(1.dp, AppTheme.LocalColors.current.border, shape)
}

/** The weights of glass bars, under the name their callers use. */
typealias GlassWeight = Outline

/** The easing of the screens' moves (Material's standard curve). */
val StandardEasing = CubicBezierEasing(0.2f, 0f, 0f, 1f)

/** A glass surface: the palette's glass colour, outlined. */
fun Modifier.glass(shape: Shape): Modifier = composed {
    // The fill comes before the border in the chain, so the border is drawn over the glass fill.
    background(AppTheme.LocalColors.current.glass, shape).outlined(shape, Outline.FIN)
}

/** A thicker glass surface for bars. */
fun Modifier.glassBar(shape: Shape, weight: GlassWeight): Modifier = composed {
    // Uses the thicker glass colour and passes the weight on to outlined, which draws the same 1
    // dp border.
    background(AppTheme.LocalColors.current.glassThick, shape).outlined(shape, weight)
}

/** Border weights under the name the task widgets use. */
typealias BorderWeight = Outline

/**
 * Returns the same easing instance as StandardEasing.
 */
val EaseStandard get() = StandardEasing

/** A border of the given weight around [shape]. */
fun Modifier.bordered(shape: Shape, weight: BorderWeight): Modifier = outlined(shape, weight)

/** The accent fill of a chosen item. */
fun Modifier.accentBackground(shape: Shape): Modifier = composed {
    // A fill only, with no border.
    background(AppTheme.LocalColors.current.accent, shape)
}

/** A surface fill with a thin border; [raised] takes the lighter surface. */
fun Modifier.surfaceBackground(shape: Shape, raised: Boolean): Modifier = composed {
    // Read inside composed, so the fill follows whichever palette Theme provides at this point.
    val colors = AppTheme.LocalColors.current
    // raised picks surface2, otherwise surface; both get the 1 dp border colour.
    background(if (raised) colors.surface2 else colors.surface, shape).border(1.dp, colors.border, shape)
}
