package app.tasks

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/** A grouped list item's shape by its place among [count] items: the first rounds its top, the last its bottom. */
object ItemColors {
    fun get(index: Int, count: Int): Shape {
        val top = if (index == 0) 16.dp else 4.dp
        val bottom = if (index == count - 1) 16.dp else 4.dp
        return RoundedCornerShape(top, top, bottom, bottom)
    }
}
