package app.theme2

import androidx.compose.ui.graphics.Color

/**
 * Every theme colour of one palette; equality goes through the field values, so two palettes with
 * the same colours compare equal even if built separately.
 */
data class ColorPalette(
    val dark: Boolean,
    val background: Color,
    val surface: Color,
    val surface2: Color,
    val surface3: Color,
    val border: Color,
    val borderStrong: Color,
    val text: Color,
    val soft: Color,
    val softer: Color,
    val accent: Color,
    val accentSoft: Color,
    val accentContrast: Color,
    val red: Color,
    val redSoft: Color,
    val amber: Color,
    val amberSoft: Color,
    val green: Color,
    val greenSoft: Color,
    val glass: Color,
    val glassThick: Color,
    val glassOpaque: Color,
    val hover: Color,
    val hoverStrong: Color,
    val pill: Color,
    val pillText: Color,
    val pillSoft: Color,
    val pillVeil: Color,
    val veil: Color,
    val shadowFace: Color,
    val shadowFaceLarge: Color,
    val shadowPill: Color,
    val highlightTop: Color,
    val highlightBottom: Color,
    val data: Color,
    val dataTop: Color,
) {
    // Names the callers use for the colours above.
    val textMuted get() = soft
    val neutral get() = softer
    val label get() = soft
    val labelSoft get() = softer
    val subtitle get() = soft
    val line get() = border
    val textSecondary get() = soft
    val placeholder get() = softer
    val accentStart get() = dataTop
    val accentEnd get() = data
    val shadow get() = shadowFace
}
