package app.tasks

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme2.LocalColorPalette

/** A section's card: full width, the surface colour, a thin border, its content padded inside. */
@Composable
fun SectionColumn(content: @Composable ColumnScope.() -> Unit) {
    val colors = LocalColorPalette.current
    val shape = RoundedCornerShape(14.dp)
    Column(
        Modifier.fillMaxWidth().background(colors.surface, shape).border(1.dp, colors.border, shape).padding(14.dp),
        content = content,
    )
}

/** A thin line between a section's rows, indented at either end. */
@Composable
fun SectionDivider(startIndent: Dp = 0.dp, endIndent: Dp = 0.dp) {
    HorizontalDivider(Modifier.padding(start = startIndent, end = endIndent), 1.dp, LocalColorPalette.current.border)
}
