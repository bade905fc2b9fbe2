/*
 * Paints a list item's background from the current palette: the surface colour inside the shape,
 * with a 1 dp border.
 */
package app.theme2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/** A list item's surface in its [shape] (see `app.tasks.ItemColors`): filled, with a thin border. */
fun Modifier.itemBackground(shape: Shape): Modifier = composed {
    // LocalColorPalette returns AppTheme.LocalColors, so this is the palette Theme provides.
    val colors = LocalColorPalette.current
    // Paints the same as surfaceBackground with raised set to false.
    background(colors.surface, shape).border(1.dp, colors.border, shape)
}
