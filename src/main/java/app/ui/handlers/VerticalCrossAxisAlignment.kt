/*
 * Places a zero-height item inside the given size by vertical bias, ignoring layout direction;
 * hashing uses only bias.
 */
package app.ui.handlers

import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.unit.LayoutDirection

data class VerticalCrossAxisAlignment(val vertical: BiasAlignment.Vertical) : CrossAxisAlignment() {
    override fun align(size: Int, layoutDirection: LayoutDirection): Int =
        vertical.align(0, size)

    override fun hashCode(): Int = vertical.bias.hashCode()
}
