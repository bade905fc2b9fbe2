/*
 * Draws a row of equal-width entries over a highlight that slides to the selected index. Widths
 * come from the constraint scope's `maxWidth` minus the gaps. Both the highlight offset and a
 * per-entry lift value animate over 480 ms with the shared easing. A tap goes through
 * `DeferredClickAction` kind 0, which gives haptic feedback only for an unselected entry and then
 * calls `onItemClick` with the entry. A negative `selectedIndex` hides the highlight and leaves
 * every entry unselected.
 */
package app.tasks

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.handlers.ItemBackgroundColor
import app.handlers.SemanticsConfig
import app.theme2.ColorPalette
import app.theme2.TextStyles
import app.theme2.itemBackground
import app.theme2.itemEasing

class PastilleRowContent(
    private val items: List<ValueEntry>,
    private val selectedIndex: Int,
    private val style: ColorPalette,
    private val onSelect: HapticFeedback,
    private val onItemClick: (ValueEntry) -> Unit,
) {
    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
        // The same gap also spaces the icon and label vertically inside each entry.
        val gap = 2.dp
        // With a `maxWidth` of 320dp, four items and a 2dp gap, this gives (320 − 6) / 4 = 78.5dp
        // per entry.
        val itemWidth = (scope.maxWidth - gap * (items.size - 1)) / items.size
        // The target is `index × (width + gap)`, so index 2 at 78.5dp gives 161dp. A negative
        // index targets 0, so the animation still has a valid value while the highlight is hidden.
        val indicatorOffset by animateDpAsState(
            targetValue = (itemWidth + gap) * (if (selectedIndex < 0) 0 else selectedIndex),
            animationSpec = tween(durationMillis = 480, easing = itemEasing),
            label = "pastille",
        )
        // Sliding highlight behind the selected entry
        if (selectedIndex >= 0) {
            // Declared before the `Row`, so it is drawn underneath the entries.
            Box(
                modifier = Modifier
                    .offset(x = indicatorOffset)
                    .width(itemWidth)
                    .fillMaxHeight(1.0f)
                    .itemBackground(RoundedCornerShape(24)),
            )
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(gap),
            verticalAlignment = k1.c_2.n,
        ) {
            items.forEachIndexed { index, item ->
                val selected = index == selectedIndex
                // The `State` object itself, not its value, is handed to the layer block.
                val lift = animateFloatAsState(
                    targetValue = if (selected) 1.0f else 0.0f,
                    animationSpec = tween(durationMillis = 480, easing = itemEasing),
                    label = "leve",
                )
                // Remembered per entry, so ripple state survives recomposition.
                val source = remember { MutableInteractionSource() }
                // The inactive colour doubles as the ripple colour and as the colour for
                // unselected icons and labels.
                val highlight = style.inactiveContent
                val activeColor = style.activeContent
                // The click action is rebuilt whenever selection, callbacks or the item change, so
                // its captured `selected` flag is never stale.
                val onClick = remember(selected, onSelect, onItemClick, item) {
                    DeferredClickAction(selected, onSelect, onItemClick, item, 0)
                }
                // Recreated only when this entry's selection flips.
                val semanticsBlock = remember(selected) { SemanticsConfig(4, selected) }
                Box(
                    modifier = Modifier
                        .width(itemWidth)
                        .fillMaxHeight(1.0f)
                        .clip(RoundedCornerShape(24))
                        .clickable(
                            interactionSource = source,
                            indication = ripple(color = highlight),
                            role = Role.Tab,
                            onClick = onClick,
                        )
                        .semantics(properties = semanticsBlock),
                    contentAlignment = k1.c_2.e,
                ) {
                    Column(
                        modifier = Modifier.fillMaxWidth(1.0f).align(k1.c_2.i),
                        verticalArrangement = Arrangement.spacedBy(gap),
                        horizontalAlignment = k1.c_2.r,
                    ) {
                        val tint = if (selected) activeColor else highlight
                        // Keyed on the lift state, so the block is built once per entry unless
                        // that state object changes.
                        val layerBlock = remember(lift) { ItemBackgroundColor(lift, 2) }
                        Icon(
                            painter = painterResource(item.iconRes),
                            contentDescription = null,
                            modifier = Modifier.size(21.dp).graphicsLayer(layerBlock),
                            tint = tint,
                        )
                        Text(
                            text = item.label,
                            color = if (selected) activeColor else highlight,
                            maxLines = 1,
                            style = TextStyles.tabLabel,
                        )
                    }
                    // A badge appears only for a positive count. Zero or negative shows nothing.
                    if (item.badgeCount > 0) {
                        PastilleBadge(
                            item.badgeCount,
                            item.badgeKind,
                            selected,
                            Modifier.padding(start = itemWidth / 2 + 6.dp),
                        )
                    }
                }
            }
        }
    }
}
