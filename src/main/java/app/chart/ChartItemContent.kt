package app.chart

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import app.tasks.ItemColors
import app.theme2.itemBackground

/**
 * Un élément de la liste : pleine largeur, fond selon sa place dans la liste,
 * un peu plus d'air au-dessus du premier et sous le dernier.
 */
@Composable
fun ChartItemContent(index: Int, count: Int, selected: Boolean, content: @Composable () -> Unit) {
    // The outer padding sits outside the background and the inner padding inside it, so the extra
    // space above the first item and below the last stays on the coloured block.
    Box(
        Modifier.fillMaxWidth()
            .padding(horizontal = 12.dp)
            .itemBackground(ItemColors.get(index, count))
            .padding(start = 6.dp,
                top = if (index == 0) 8.dp else 0.dp,
                end = 6.dp,
                bottom = if (index == count - 1) 10.dp else 0.dp)
            .graphicsLayer { alpha = if (selected) 1f else 0.6f }
    ) {
        content()
    }
}
