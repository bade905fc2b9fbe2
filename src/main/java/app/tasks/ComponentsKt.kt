/*
 * Reusable Compose building blocks that take colours from LocalColorPalette and text styles from
 * TextStyles: segmented selectors, pill and circular buttons, title rows, a bottom-sheet wrapper,
 * dividers and small badges. The selectors (choiceList, stepChart) hold no selection of their own.
 * They find the passed value among their entry keys, highlight that entry and report taps through
 * a callback, so the caller has to feed the chosen key back in as the new value. stepChart also
 * measures each tab during layout into a state map and animates an indicator to the chosen tab's
 * recorded offset and width. Several pieces apply navigation or status bar insets themselves.
 */
package app.tasks

import androidx.annotation.DrawableRes
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme2.BorderWeight
import app.theme2.EaseStandard
import app.theme2.LocalColorPalette
import app.theme2.TextStyles
import app.theme2.accentBackground
import app.theme2.bordered
import app.theme2.surfaceBackground
import si.velmelio.app.R

/**
 * Shared height that iconButton adds to its bottom padding, so the floating button sits 16dp +
 * 76dp = 92dp above the navigation bar inset.
 */
val rowHeight = 76.dp

/**
 * Equal-width segmented selector pinned above the navigation bar; the segment whose cle equals
 * value gets the accent pill, and a tap reports that segment's cle through choisir.
 */
@Composable
fun choiceList(
    list: List<ValueEntry>,
    value: Any?,
    modifier: Modifier = Modifier,
    choisir: (Any?) -> Unit
) {
    val c = LocalColorPalette.current
    val haptic = LocalHapticFeedback.current

    // If no entry matches, the result is -1 and no segment is highlighted; with duplicate keys
    // only the first match is highlighted.
    val index = list.indexOfFirst { it.cle == value }

    // The 64dp height includes the 6dp inner padding, leaving 52dp for the segments, while the
    // inset and outer padding come before it and sit outside that height.
    BoxWithConstraints(
        modifier = modifier
            .windowInsetsPadding(WindowInsets.navigationBars)
            .padding(start = 12.dp, end = 12.dp, bottom = 12.dp)
            .fillMaxWidth()
            .height(64.dp)
            .bordered(RoundedCornerShape(30.dp), BorderWeight.FIN)
            .padding(6.dp)
    ) {
        // maxWidth here is measured inside the 6dp padding, and the divisor is clamped to 1 so an
        // empty list cannot divide by zero; for example, 336dp shared by 3 entries gives 112dp per
        // segment.
        val itemWidth = maxWidth / list.size.coerceAtLeast(1)

        Row(verticalAlignment = Alignment.CenterVertically) {
            list.forEachIndexed { selectedoption, option ->
                val selected = selectedoption == index
                // The clip comes before clickable so the ripple stays inside the pill shape.
                Box(
                    modifier = Modifier
                        .width(itemWidth)
                        .fillMaxHeight()
                        .clip(RoundedCornerShape(999.dp))
                        .then(if (selected) Modifier.accentBackground(RoundedCornerShape(999.dp)) else Modifier)
                        .clickable {
                            // Haptic feedback and the callback fire even when the tapped segment
                            // is already selected.
                            haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                            choisir(option.cle)
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Text(option.nom, color = if (selected) c.accentContrast else c.text, maxLines = 1, style = TextStyles.bodyLarge)
                }
            }
        }
    }
}

/**
 * Pill-shaped row button; count, when non-null, is passed as a drawable resource id for a leading
 * icon, and the Dp named alpha sets the row height.
 */
@Composable
fun clickableItem(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = false,
    selected: Boolean = false,
    count: Int? = null,
    visible: Boolean = true,
    alpha: Dp = 40.dp,
    surClic: () -> Unit
) {

    val c = LocalColorPalette.current
    val shape = RoundedCornerShape(999.dp)

    // selected takes priority over enabled, so a row that is both shows accent text on the
    // accentSoft background.
    val textthemeColor = when {
        selected -> c.accent
        enabled -> c.accentContrast
        else -> c.text
    }

    // Each branch supplies its own shape and fill; only the selected branch clips explicitly
    // before painting.
    val backgroundModifier = when {
        selected -> Modifier.clip(shape).background(c.accentSoft)
        enabled -> Modifier.accentBackground(shape)
        else -> Modifier.surfaceBackground(shape, false)
    }

    // visible does not hide the row: when false, the click is disabled and the graphics layer
    // fades the whole row to 40% opacity. The padding comes after clickable, so the entire pill is
    // the touch target.
    Row(
        modifier = modifier
            .height(alpha)
            .then(backgroundModifier)
            .clickable(
                enabled = visible,
                role = Role.Button,
                onClick = surClic
            )
            .graphicsLayer { this.alpha = if (visible) 1f else 0.4f }
            .padding(start = if (count != null) 14.dp else 16.dp, end = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(7.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The start padding drops from 16dp to 14dp when this icon is present.
        if (count != null) {
            Icon(
                painter = painterResource(id = count),
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = textthemeColor
            )
        }

        // Bold weight follows enabled alone; a selected row that is not enabled keeps the medium
        // weight.
        Text(
            text,
            color = textthemeColor,
            maxLines = 1,
            style = if (enabled) TextStyles.bodyLargeBold else TextStyles.bodyLarge.copy(fontWeight = FontWeight.Medium)
        )
    }

}

/**
 * Circular floating action button that shrinks slightly while pressed.
 */
@Composable
fun iconButton(
    description: String,
    modifier: Modifier = Modifier,
    @DrawableRes icon: Int = R.drawable.ic_plus,
    surClic: () -> Unit
) {
    val c = LocalColorPalette.current
    // The same interaction source feeds both the pressed-state scale animation and the clickable
    // below; without sharing it, the scale would never see presses.
    val interactionSource = remember { MutableInteractionSource() }
    val pressed by interactionSource.collectIsPressedAsState()
    val scale by animateFloatAsState(if (pressed) 0.93f else 1f, label = "flottant")

    // scale is applied after the padding, so only the 54dp circle shrinks to 93% and its placement
    // does not move.
    Box(
        modifier = modifier
            .windowInsetsPadding(WindowInsets.navigationBars)
            .padding(end = 16.dp, bottom = 16.dp + rowHeight)
            .scale(scale)
            .size(54.dp)
            .accentBackground(CircleShape)
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(color = c.accentContrast),
                role = Role.Button,
                onClick = surClic
            )
            .semantics { contentDescription = description },
        contentAlignment = Alignment.Center
    ) {
        // The icon passes a null description because the parent Box already carries the semantics
        // description.
        Icon(
            painter = painterResource(id = icon),
            contentDescription = null,
            tint = c.accentContrast,
            modifier = Modifier.size(25.dp)
        )

    }
}

/**
 * Circular icon button in which width sets the square touch target and height sets the icon size,
 * by default 42dp and 20dp.
 */
@Composable
fun tintedIconButton(
    icon: Int,
    description: String,
    modifier: Modifier = Modifier,
    width: Dp = 42.dp,
    height: Dp = 20.dp,
    tint: Color = LocalColorPalette.current.text,
    surClic: () -> Unit
) {
    Box(
        modifier = modifier
            .size(width)
            .clip(CircleShape)
            .clickable(role = Role.Button, onClick = surClic)
            .semantics { contentDescription = description },
        contentAlignment = Alignment.Center
    ) {
        Icon(painterResource(icon), null, Modifier.size(height), tint = tint)
    }
}

/**
 * Top bar that applies the status bar inset, with an optional back button, a one-line title and
 * subtitle, and trailing content.
 */
@Composable
fun titleBar(
    titre: String,
    subtitle: String? = null,
    modifier: Modifier = Modifier,
    onBack: (() -> Unit)? = null,
    content: @Composable () -> Unit = {}
) {
    val c = LocalColorPalette.current

    // Start padding shrinks to 6dp with a back button because its 20dp icon is centred in a 42dp
    // circle: 6 + 11 puts the glyph 17dp from the edge, close to the 16dp used for text.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .windowInsetsPadding(WindowInsets.statusBars)
            .padding(
                start = if (onBack != null) 6.dp else 16.dp,
                top = 14.dp,
                end = 16.dp,
                bottom = 12.dp
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (onBack != null) {
            tintedIconButton(
                R.drawable.ic_retour,
                stringResource(R.string.retour),
                surClic = onBack
            )
            Spacer(Modifier.width(2.dp))
        }
        // The weight lets the title column take the remaining width and ellipsize, so the trailing
        // content is never pushed off screen.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = titre,
                color = c.text,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyles.headlineSmall
            )
            // An empty subtitle is treated like null, so neither the spacer nor the text is added.
            if (!subtitle.isNullOrEmpty()) {
                Spacer(Modifier.height(5.dp))
                Text(
                    text = subtitle,
                    color = c.soft,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = TextStyles.bodySmall
                )
            }
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            content()
        }
    }
}

/**
 * Section header whose title turns accent when immediate is true, with an optional count shown in
 * the softer colour.
 */
@Composable
fun titleWithCount(
    titre: String,
    count: Int?,
    immediate: Boolean = false,
    modifier: Modifier = Modifier
) {
    val c = LocalColorPalette.current
    Row(
        modifier = modifier.fillMaxWidth().padding(start = 14.dp, top = 6.dp, end = 8.dp, bottom = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(titre, color = if (immediate) c.accent else c.text, style = TextStyles.titleLarge)
        if (count != null){
            Text(text = count.toString(), color = c.softer, style = TextStyles.titleMedium)
        }
        // The trailing weighted spacer takes up whatever width the texts leave.
        Spacer(modifier = Modifier.weight(1f))
    }

}

/**
 * Bottom sheet without a drag handle whose sheet container is transparent, so the visible surface
 * and its rounded top come from the inner Column background.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun closeDialog(
    fermer: () -> Unit,
    description: String? = null,
    scrollState: SheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
    content: @Composable ColumnScope.() -> Unit
) {
    val c = LocalColorPalette.current
    val shape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp)

    // onDismissRequest receives fermer, so a tap on the scrim, the back gesture or a swipe-down
    // all go through the caller's close handler.
    ModalBottomSheet(
        onDismissRequest = fermer,
        modifier = Modifier.statusBarsPadding().padding(top = 8.dp),
        sheetState = scrollState,
        shape = shape,
        containerColor = Color.Transparent,
        contentColor = c.text,
        scrimColor = c.scrim,
        dragHandle = null,
        contentWindowInsets = { WindowInsets.navigationBars }
    ) {
        Column(modifier = Modifier.fillMaxWidth().surfaceBackground(shape, false)) {

            // The optional description is drawn above the caller's content inside the same
            // surface.
            if (description != null) {
                Text(
                    description,
                    color = c.text,
                    style = TextStyles.titleMedium
                )
            }

            content()
        }
    }
}

/**
 * 1dp horizontal divider line in which width is the start inset and height is the end inset, each
 * 14dp by default.
 */
@Composable
fun spacer(
    modifier: Modifier = Modifier,
    width: Dp = 14.dp,
    height: Dp = 14.dp,
) {
    val c = LocalColorPalette.current
    Box(
        modifier = modifier
            .padding(start = width, end = height)
            .fillMaxWidth()
            .height(1.dp)
            .background(c.divider)
    )
}

/**
 * Circular badge holding an uppercase title, whose text size follows the circle's diameter.
 */
@Composable
fun sectionTitle(title: String, size: Dp, modifier: Modifier = Modifier) {
    val c = LocalColorPalette.current
    Box(
        modifier = modifier.size(size).clip(CircleShape).background(c.surface2),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = title.uppercase(),
            color = c.text,
            // Font size follows the circle size, relative to a 26dp reference
            style = TextStyles.labelSmall.copy(fontSize = TextStyles.bodyMedium.fontSize * (size / 26.dp))
        )
    }
}

/**
 * Secondary text drawn in the palette's soft colour, with bodyMedium as the default style.
 */
@Composable
fun textLabel(
    texte: String,
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyles.bodyMedium
) {

    Text(
        text = texte,
        modifier = modifier,
        color = LocalColorPalette.current.soft,
        style = style
    )
}

/**
 * Small rounded badge showing a number, with colours chosen by selection state.
 */
@Composable
fun countBadge(
    count: Int,
    selected: Boolean,
    enabled: Boolean = false,
    modifier: Modifier = Modifier
) {

    val c = LocalColorPalette.current

    // As in clickableItem, selected is checked before enabled; only the selected case uses fixed
    // white text.
    val (containerColor, contentColor) = when {
        selected -> c.accent to Color.White
        enabled -> c.highlight to c.onHighlight
        else -> c.surface2 to c.text
    }

    // The height is fixed at 16dp while the width is only a minimum, so a single digit stays
    // near-circular and longer text widens the pill.
    Box(
        modifier = modifier
            .defaultMinSize(minWidth = 16.dp)
            .height(16.dp)
            .clip(RoundedCornerShape(9.dp))
            .background(containerColor)
            .padding(horizontal = 4.dp),

        contentAlignment = Alignment.Center
    ) {

        Text(
            text = count.toString().let { if (count > 99) "99+" else it },
            color = contentColor,
            style = TextStyles.monoLabelSmall.copy(fontSize = TextStyles.monoLabel.fontSize * 0.90909094f)
        )
    }

}

/**
 * Rounded chip label that is clickable only when onClick is non-null; without one it looks the
 * same but does not react.
 */
@Composable
fun linkButton(
    text: String,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)?
) {
    val c = LocalColorPalette.current

    Row(
        modifier = modifier
            .height(32.dp)
            .surfaceBackground(RoundedCornerShape(999.dp), false)
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(horizontal = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = text, color = c.text, maxLines = 1, style = TextStyles.bodyMedium)
    }
}

/**
 * Horizontally scrolling tab strip with an accent indicator that slides and resizes to the
 * selected tab. Tabs match value against the first element of each pair, and levels supplies an
 * optional number after a tab's label.
 */
@Composable
fun stepChart(
    list: List<Pair<Any?, String>>,
    value: Any?,
    modifier: Modifier = Modifier,
    levels: Map<Any?, Int> = emptyMap(),
    counts: Map<Any?, Int> = emptyMap(),
    choisir: (Any?) -> Unit
) {

    val c = LocalColorPalette.current
    val haptic = LocalHapticFeedback.current
    val density = LocalDensity.current

    // Horizontal offset and width of each tab, used to place the sliding indicator
    val positions = remember { mutableStateMapOf<Int, Pair<Dp, Dp>>() }

    Box(
        modifier = modifier
            .bordered(RoundedCornerShape(999.dp), BorderWeight.FIN)
            .horizontalScroll(rememberScrollState())
            .padding(5.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Returns -1 when nothing matches; positions[-1] is then null, so no indicator is drawn
        // and no tab looks selected.
        val index = list.indexOfFirst { it.first == value }

        val selectedPosition = positions[index]
        // Both animations start from the 0dp fallback, so when the selected tab is first measured
        // the indicator grows from the left edge to its slot over 420ms.
        val indicatorX by animateDpAsState(
            selectedPosition?.first ?: 0.dp,
            tween(420, easing = EaseStandard),
            label = "x"
        )
        val indicatorWidth by animateDpAsState(
            selectedPosition?.second ?: 0.dp,
            tween(420, easing = EaseStandard),
            label = "l"
        )

        if (selectedPosition != null) {
            // The indicator is declared before the tab Row, so the Box draws it underneath the
            // labels. Both share the 5dp-padded top-start origin, which keeps the measured offsets
            // aligned.
            Box(
                modifier = Modifier
                    .offset(x = indicatorX)
                    .width(indicatorWidth)
                    .height(34.dp)
                    .accentBackground(RoundedCornerShape(999.dp))
            )
        }

        Row(
            horizontalArrangement = Arrangement.spacedBy(2.dp),
            verticalAlignment = Alignment.Top
        ) {

            list.forEachIndexed { selectedoption, (key, label) ->
                val selected = selectedoption == index

                Row(
                    modifier = Modifier
                        .height(34.dp)
                        .onGloballyPositioned { coordinates ->
                            positions[selectedoption] = with(density) {
                                // The offset is relative to the tab Row and converted from pixels
                                // with the current density; for example, with 2dp spacing and a
                                // first tab 80dp wide, the second tab records x = 82dp.
                                coordinates.positionInParent().x.toDp() to coordinates.size.width.toDp()
                            }
                        }
                        .clip(RoundedCornerShape(999.dp))
                        .clickable(role = Role.Tab) {
                            // Haptic feedback is skipped for the already-selected tab, but choisir
                            // is still called with its key.
                            if (!selected) {
                                haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                            }
                            choisir(key)
                        }
                        .padding(horizontal = 14.dp),
                    horizontalArrangement = Arrangement.spacedBy(7.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    Text(
                        text = label,
                        color = if (selected) c.accentContrast else c.soft,
                        maxLines = 1,
                        style = TextStyles.labelSmall
                    )
                    // Only levels is consulted for the number shown beside the label.
                    val count = levels[key]
                    if (count != null){
                        Text(
                            text = count.toString(),
                            color = if (selected) c.accentContrastSoft else c.softer,
                            style = TextStyles.titleMedium
                        )
                    }

                }
            }
        }
    }


}

/**
 * Accent banner capped at 520dp wide, with a message and an optional tappable chip.
 */
@Composable
fun actionRow(texte: String, subtitle: String?, surAction: () -> Unit, modifier: Modifier = Modifier) {
    val c = LocalColorPalette.current
    Row(
        modifier = modifier
            .widthIn(max = 520.dp)
            .accentBackground(RoundedCornerShape(22.dp))
            .padding(start = 16.dp, top = 9.dp, end = 10.dp, bottom = 9.dp),
        horizontalArrangement = Arrangement.spacedBy(14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // fill = false lets the message shrink to fit the chip rather than always taking all
        // remaining width.
        Text(texte, Modifier.weight(1f, fill = false), color = c.accentContrast, style = TextStyles.bodyMedium)
        // Only the subtitle chip is clickable, so with a null subtitle surAction can never be
        // triggered.
        if (subtitle != null) {
            Text(
                subtitle,
                Modifier
                    .clip(RoundedCornerShape(14.dp))
                    .background(c.overlay)
                    .clickable(onClick = surAction)
                    .padding(horizontal = 10.dp),
                color = c.accentContrast,
                style = TextStyles.labelSmall
            )
        }
    }
}
