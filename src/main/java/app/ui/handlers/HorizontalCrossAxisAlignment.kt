/*
 * Places a zero-width item inside the given size using a horizontal bias alignment, honouring
 * layout direction.
 */
package app.ui.handlers

import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.unit.LayoutDirection

data class HorizontalCrossAxisAlignment(val horizontal: BiasAlignment.Horizontal) : CrossAxisAlignment() {
    override fun align(size: Int, layoutDirection: LayoutDirection): Int =
        horizontal.align(0, size, layoutDirection)
}
