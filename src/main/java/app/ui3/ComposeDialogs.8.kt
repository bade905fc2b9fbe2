/*
 * Provides small Compose building blocks for list and detail rows: an editable checklist item with
 * a toggle box, a title field and a remove button; a round badge with uppercased text and an
 * optional accent ring; a filled colored dot; and a row with an icon and label in a fixed-width
 * column beside caller-supplied actions. Each reads its colors from LocalAppColors. The item row
 * keeps only its text and focus locally and reports toggles, edits, focus changes and removal
 * through callbacks, so the caller owns the draft and must feed any change back in.
 */
package app.ui3

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.model.DeliverableDraft
import app.theme2.LocalAppColors
import app.theme2.TextStyles
import app.ui2.IconButton
import si.velmelio.app.R
import java.util.Locale

/**
 * Renders one draft as a row; done state comes only from draft.done, and a tap on the box calls
 * onClick without changing anything here.
 */
@Composable
fun RemovableItemRow(
    draft: DeliverableDraft,
    onClick: () -> Unit,
    onFocusChanged: (Boolean) -> Unit,
    onRemove: () -> Unit,
    onTitleChange: (String) -> Unit
) {
    // Keyed on draft.title so a new title from outside resets the local text; each edit typed here
    // is passed back to the caller.
    var text by remember(draft.title) { mutableStateOf(draft.title) }
    // Tracks the field's own focus so the strikethrough can be dropped while the title is being
    // edited.
    var focused by remember { mutableStateOf(false) }
    val p = LocalAppColors.current
    // Used by the keyboard's Done action; clearing focus also fires the field's focus callback
    // with false.
    val focusManager = LocalFocusManager.current

    Row(
        horizontalArrangement = Arrangement.spacedBy(9.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Checkbox
        Box(
            modifier = Modifier
                .size(22.dp)
                .clip(RoundedCornerShape(5.dp))
                .clickable(onClick = onClick),
            contentAlignment = Alignment.Center
        ) {
            // The 15dp visual box sits inside the 22dp tap target, so the clickable area is larger
            // than what is drawn; when done it is filled and bordered in accent, otherwise
            // transparent with the border color.
            Box(
                modifier = Modifier
                    .size(15.dp)
                    .clip(RoundedCornerShape(3.dp))
                    .background(if (draft.done) p.accent else Color.Transparent, RectangleShape)
                    .border(1.dp, if (draft.done) p.accent else p.border, RoundedCornerShape(3.dp)),
                contentAlignment = Alignment.Center
            ) {
                // The check mark appears only when done and uses onAccent to stand out on the
                // accent fill.
                if (draft.done) {
                    Icon(
                        painter = painterResource(R.drawable.ic_coche),
                        contentDescription = null,
                        modifier = Modifier.size(11.dp),
                        tint = p.onAccent
                    )
                }
            }
        }

        // The local text is set before onTitleChange, so the field shows the keystroke at once
        // even before the caller updates draft.title.
        BasicTextField(
            value = text,
            onValueChange = { text = it; onTitleChange(it) },
            modifier = Modifier
                .weight(1f)
                .onFocusChanged { state ->
                    focused = state.isFocused
                    // Forwards every focus change, gained or lost, so the caller can react to
                    // editing starting or ending.
                    onFocusChanged(state.isFocused)
                },
            textStyle = TextStyles.body.copy(
                color = if (draft.done) p.textMuted else p.text,
                // Done items are struck through while not being edited
                textDecoration = if (draft.done && !focused) TextDecoration.LineThrough else null
            ),
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Sentences,
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
            singleLine = true,
            cursorBrush = SolidColor(p.cursor)
        )

        // Only reports the request through onRemove; taking the draft out of the list is left to
        // the caller.
        IconButton(
            icon = R.drawable.ic_fermer,
            contentDescription = stringResource(R.string.detail_retirer),
            sizeDp = 26,
            iconSizeDp = 12,
            tint = p.border,
            onClick = onRemove
        )
    }
}

@Composable
fun UppercaseLabel(
    text: String,
    enabled: Boolean = false,
    size: Dp = 20.dp
) {

    // Locale.ROOT makes the result independent of the device language.
    val upper = text.uppercase(Locale.ROOT)
    val p = LocalAppColors.current
    // Starts as the empty Modifier, so .then(highlight) adds nothing when enabled is false.
    var highlight: Modifier = Modifier
    if (enabled) {
        // Ring around the circle
        highlight = Modifier.drawBehind {
            // drawCircle uses half the box's smaller side as radius, so the 2dp stroke is centered
            // on the edge and the earlier clip cuts off its outer half, leaving about 1dp visible
            // over the background.
            drawCircle(color = p.accent, style = Stroke(width = 2.dp.toPx()))
        }
    }
    Box(
        modifier = Modifier
            .size(size)
            .clip(CircleShape)
            .background(p.tagBackground, RectangleShape)
            .then(highlight),
        contentAlignment = Alignment.Center
    ) {
        // Line height equals the font size so the single line carries no extra leading and stays
        // centered in a circle as small as the default 20dp.
        Text(
            text = upper,
            color = p.text,
            maxLines = 1,
            style = TextStyles.label.copy(
                fontWeight = FontWeight.Bold,
                lineHeight = TextStyles.label.fontSize
            )
        )
    }
}

@Composable
fun ColoredDivider(color: Color, modifier: Modifier = Modifier, size: Dp = 8.dp) {
    // Draws a filled circle of the given diameter, 8dp by default; the caller's modifier is
    // applied before the fixed size and clip.
    Box(
        modifier = modifier
            .size(size)
            .clip(CircleShape)
            .background(color, RectangleShape)
    )
}

@Composable
fun IconLabelRow(iconRes: Int, label: String, actions: @Composable RowScope.() -> Unit) {
    val p = LocalAppColors.current
    // At least 40dp tall, so rows keep one height even when the actions are smaller.
    Row(
        modifier = Modifier.fillMaxWidth().heightIn(min = 40.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The fixed 116dp width, 8dp start padding included, lines up the action areas of stacked
        // rows; a longer label is cut to one line with an ellipsis.
        Row(
            modifier = Modifier.width(116.dp).padding(start = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier.size(15.dp),
                tint = p.border
            )
            Text(
                text = label,
                color = p.textMuted,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyles.body
            )
        }
        // Takes all remaining width, and actions run in RowScope, so they can use weight
        // themselves; they are placed 2dp apart.
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.spacedBy(2.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            actions()
        }
    }
}
