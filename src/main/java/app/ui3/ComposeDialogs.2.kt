/*
 * Builds three small Compose pieces for a task screen: a top menu row, an animated checkbox and a
 * date-selection dialog. TaskMenu lays out a fading message area, an optional overflow button that
 * opens a duplicate/delete list, and a close button. The overflow list's open state lives in
 * TaskMenu. It is set by the button and cleared by the list's dismiss callback. Colours come from
 * LocalKanbanColors, and all labels come from Texts.string.
 */
package app.ui3

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.tasks.ActionItem
import app.tasks.ChoiceList
import app.tasks.DatePickerDialog
import app.tasks.TintedIconButton
import java.time.LocalDate
import si.velmelio.app.R

@Composable
fun TaskMenu(
    snackbarVisible: Boolean,
    showActions: Boolean,
    onClose: () -> Unit,
    onDuplicate: () -> Unit,
    onDelete: () -> Unit,
) {
    val colors = LocalKanbanColors.current
    // Held at TaskMenu level, so the flag keeps its value while the overflow button is hidden by
    // showActions being false.
    var actionsOpen by remember { mutableStateOf(false) }
    Row(
        modifier = Modifier.fillMaxWidth().height(34.dp).padding(start = 16.dp, end = 8.dp, bottom = 2.dp),
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The weight makes this box take all width left over after the icon buttons. It stays in
        // the row even while the message is hidden, so the buttons keep their place at the end.
        Box(Modifier.weight(1f)) {
            AnimatedVisibility(snackbarVisible, enter = fadeIn(), exit = fadeOut()) {
                SnackbarMessage(colors)
            }
        }
        if (showActions) Box {
            TintedIconButton(R.drawable.ic_points, Texts.string(R.string.menu_autres_actions), size = 32f, iconSize = 18f, tint = colors.soft, onClick = { actionsOpen = true })
            // The actions list is only composed while the menu is open
            if (actionsOpen) ChoiceList(listOf(
                ActionItem(Texts.string(R.string.detail_dupliquer), R.drawable.ic_plus) {
                    // The item only forwards to the callback. Closing the list here depends on
                    // ChoiceList invoking its dismiss lambda.
                    onDuplicate()
                },
                ActionItem(Texts.string(R.string.tache_supprimer), R.drawable.ic_corbeille, danger = true) {
                    onDelete()
                },
            ), { actionsOpen = false })
        }
        TintedIconButton(R.drawable.ic_fermer, Texts.string(R.string.fermer), size = 32f, iconSize = 18f, tint = colors.soft, onClick = onClose)
    }
}

@Composable
private fun SnackbarMessage(colors: KanbanColors) {
    Box(Modifier.fillMaxWidth().height(32.dp), contentAlignment = Alignment.Center) {
        // A single line keeps the message inside the fixed 32dp box.
        Text(Texts.string(R.string.message_annule), color = colors.background, fontSize = 9.sp, lineHeight = 16.sp, maxLines = 1)
    }
}

@Composable
fun Checkbox(checked: Boolean, modifier: Modifier, onClick: () -> Unit) {
    val colors = LocalKanbanColors.current
    // The check icon is always composed and only fades between alpha 0 and 1, so toggling animates
    // instead of popping in.
    val alpha by animateFloatAsState(if (checked) 1f else 0f, label = "coche")
    // The description names the action a tap would perform: "uncheck" when checked, "check"
    // otherwise.
    val description = Texts.string(if (checked) R.string.decocher else R.string.cocher)
    Box(
        modifier
            .size(22.dp)
            .clip(CornerSizes.DefaultCorner)
            .background(if (checked) colors.text else Color.Transparent)
            .border(1.dp, if (checked) colors.text else colors.softer, CornerSizes.DefaultCorner)
            .clickable(onClick = onClick)
            .semantics { contentDescription = description },
        contentAlignment = Alignment.Center,
    ) {
        // The description is null because the Box semantics above already describe the control.
        Icon(painterResource(R.drawable.ic_coche), null, Modifier.size(14.dp).alpha(alpha), tint = colors.background)
    }
}

@Composable
fun SelectDate(titre: String, date: LocalDate?, fermer: () -> Unit, choisir: (LocalDate?) -> Unit) {
    // A plain pass-through. A null date and a null choice are forwarded unchanged to
    // DatePickerDialog.
    DatePickerDialog(titre, date, fermer, onSelect = choisir)
}
