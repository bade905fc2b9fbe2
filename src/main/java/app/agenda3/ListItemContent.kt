/*
 * Wraps one entry of a grouped lazy list in a full-width card shaped by its index within the
 * group, then draws the entry as either a plain composable or a section. A single-item group
 * (index 0, count 1) gets both the 8dp top and 10dp bottom padding.
 */
package app.agenda3

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.shapes.groupedItemShape
import app.theme.cardSurface
import app.ui.ListSection
import app.ui.SectionDivider

@Suppress("UNCHECKED_CAST")
@Composable
fun LazyItemScope.ListItemContent(content: Any, index: Int, count: Int, kind: Int) {
    // Only kinds other than 0 animate placement changes within the lazy list.
    val base: Modifier = if (kind == 0) Modifier else Modifier.animateItem()
    // First and last items of the group get extra outer spacing
    val modifier = base.fillMaxWidth()
        .padding(horizontal = 12.dp)
        .cardSurface(groupedItemShape(index, count))
        .padding(start = 6.dp, top = if (index == 0) 8.dp else 0.dp, end = 6.dp, bottom = if (index == count - 1) 10.dp else 0.dp)
    // Kinds 0 and 1 expect a composable lambda, and every other kind expects a ListSection; a
    // value of the wrong type throws at the cast.
    if (kind == 0 || kind == 1) {
        Box(modifier) {
            (content as @Composable () -> Unit)()
        }
    } else {
        val section = content as ListSection
        Column(modifier) {
            if (section.topSpacing) {
                Spacer(Modifier.height(8.dp))
            }
            if (section.showDivider) {
                SectionDivider()
            }
            // The section's content runs in the enclosing item scope, after the optional spacer
            // and divider.
            section.content(this@ListItemContent)
        }
    }
}
