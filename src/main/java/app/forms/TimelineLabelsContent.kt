package app.forms

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.model.Timeline
import app.theme2.ColorPalette
import app.theme2.TextStyles
import java.util.Locale

/** Libelles de la frise, places selon leur position relative, avec un trait en bas. */
fun TimelineLabelsContent(
    spacing: Float,
    compact: Boolean,
    timeline: Timeline,
    palette: ColorPalette,
): @Composable BoxWithConstraintsScope.() -> Unit = {
    val labelTrackWidth = maxWidth.value - spacing - if (compact) 8f else 16f
    val labelLeft = spacing + if (compact) 0f else 8f
    timeline.months.forEach { mark ->
        Text(
            mark.name.replaceFirstChar { it.uppercase(Locale.ROOT) },
            modifier = Modifier.offset(((labelLeft + mark.value.toFloat() * labelTrackWidth + 6f).dp), y = 8.dp),
            color = palette.soft,
            style = TextStyles.labelSmall,
        )
    }
    Box(
        modifier = Modifier.align(Alignment.BottomStart).fillMaxWidth().height(1.dp).background(palette.border)
    )
}
