/*
 * Draws a full-width rounded frame whose fill and border colour follow a caller-owned selected
 * flag, with an optional hint laid under caller-supplied content; minHeight, shape and maxLines
 * come from the caller.
 */
package app.tasks

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme2.ColorPalette
import app.theme2.TextStyles

/** Frame of a text field: shows the hint while the value is empty, then the field itself. */
@Composable
fun ChoiceRow(
    minHeight: Dp,
    shape: RoundedCornerShape,
    pal: ColorPalette,
    selected: MutableState<Boolean>,
    title: String,
    hint: String?,
    maxLines: Int,
    champ: @Composable () -> Unit,
) {
    // Clip comes before background so the fill follows the shape, and padding comes last so it
    // insets the content inside the border; reading selected.value here recomposes the frame when
    // it changes.
    Box(
        Modifier.fillMaxWidth()
            .defaultMinSize(minHeight = minHeight)
            .clip(shape)
            .background(if (selected.value) pal.fieldFocused else pal.field)
            .border(1.dp, if (selected.value) pal.accent else Color.Transparent, shape)
            .padding(horizontal = 11.dp, vertical = 9.dp)
    ) {
        // A null hint shows nothing even when title is empty.
        if (title.isEmpty() && hint != null) {
            Text(hint, color = pal.hint, maxLines = maxLines, style = TextStyles.body)
        }
        // champ is drawn after the hint, so the Box stacks it on top.
        champ()
    }
}
