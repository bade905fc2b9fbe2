package app.chart

import androidx.compose.ui.graphics.Color

/** The unselected bars' glass: top and bottom of the fill, and the border (GlassDimensions' "Verre(haut, bas, bord)"). */
data class ChartColors(val top: Color, val bottom: Color, val border: Color)
