/*
 * Builds composable lambdas that callers pass on as ready-made content blocks. menuSection returns
 * a ColumnScope block that draws an optional heading and then the caller's content. flowRowLabel
 * returns a FlowRowScope block in which a label takes the leftover width ahead of the trailing
 * content. Both read the secondary text colour from AppTheme.LocalColors when they compose.
 */
package app.forms

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme2.AppTheme
import app.theme2.TextStyles

internal object ComposeRowContent {
    // Menu content with an optional heading above it.
    fun menuSection(
        label: String?,
        content: @Composable ColumnScope.() -> Unit,
    ): @Composable ColumnScope.() -> Unit = {
        if (label != null) {
            // A null label draws no heading, so the content starts at the top of the column with
            // no extra padding.
            Text(
                label,
                modifier = Modifier.padding(start = 18.dp, top = 6.dp, end = 18.dp, bottom = 4.dp),
                color = AppTheme.LocalColors.current.textSecondary,
                style = TextStyles.sectionLabel,
            )
        }
        content()
    }

    // Flow row content: a label taking the free width, followed by the given content.
    @OptIn(ExperimentalLayoutApi::class)
    fun flowRowLabel(
        label: String,
        content: @Composable () -> Unit,
    ): @Composable FlowRowScope.() -> Unit = {
        Text(
            label,
            modifier = Modifier.weight(1f),
            color = AppTheme.LocalColors.current.textSecondary,
            style = TextStyles.rowLabel,
        )
        content()
    }
}
