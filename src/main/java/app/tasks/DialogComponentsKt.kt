/*
 * Shared Compose building blocks for the task screens' dialogs and pickers: pill labels,
 * selectable rows, avatars, colour dots, a month calendar, a popup menu and a text-input dialog.
 * The picker dialogs (date, space, assignee) are all built on dialogScaffold, which puts a
 * closableHeader above their content inside closeDialog, and they report the user's pick through
 * choisir callbacks. spacePickerDialog opens inputDialog on top of itself to create a new entry,
 * and inputDialog's confirm button goes through validerSaisie, which passes the trimmed text and
 * optional palette colour to ok. Colours come from LocalColors, so every component must be
 * composed under that theme.
 */
package app.tasks

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import app.theme2.AppTheme.LocalColors
import androidx.compose.material3.ExperimentalMaterial3Api
import app.theme2.TextStyles
import app.theme2.accentBackground
import app.theme2.colorFromHex
import app.theme2.surfaceBackground
import app.donnees.api.Personne
import app.model.DateLabels as FormatUtils
import si.velmelio.app.R
import java.time.LocalDate
import java.time.YearMonth

// === Palette & helpers ===
val projectColors = listOf(
    "#c2603f", "#c08a2e", "#6c8f3e", "#2f8a7e",
    "#3d7ea6", "#6b6aa8", "#a4548a", "#8a6a52",
)

/**
 * French month names in calendar order, indexed with YearMonth.monthValue - 1, so January (1) maps
 * to index 0.
 */
val monthNames = listOf(
    "janvier", "février", "mars", "avril", "mai", "juin",
    "juillet", "août", "septembre", "octobre", "novembre", "décembre",
)

@Composable
fun clickableLabel(
    texte: String,
    modifier: Modifier = Modifier,
    selected: Boolean = false,
    icone: Int? = null,
    enabled: Boolean = true,
    surClic: () -> Unit,
) {
    val colors = LocalColors.current
    // A 999.dp corner radius is far larger than any label height, so the background is always
    // drawn as a fully rounded pill.
    val shape = RoundedCornerShape(999.dp)
    val contentColor = if (selected) colors.onAccent else colors.text
    Row(
        modifier = modifier
            .heightIn(min = 35.dp)
            .then(if (selected) Modifier.accentBackground(shape) else Modifier.surfaceBackground(shape, false))
            .clickable(onClick = surClic)
            .alpha(1f)
            .padding(horizontal = 15.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(7.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Both parts are optional: the month arrows pass only text, and an icon with empty texte
        // gives an icon-only pill.
        if (icone != null) {
            Icon(
                painter = painterResource(icone),
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = contentColor,
            )
        }
        if (texte.isNotEmpty()) {
            Text(
                text = texte,
                color = contentColor,
                maxLines = 1,
                style = TextStyles.body.copy(fontWeight = FontWeight.SemiBold),
            )
        }
    }
}

@Composable
fun dayCell(date: LocalDate, today: Boolean, selected: Boolean, dimmed: Boolean, onClick: () -> Unit) {
    // Days outside the displayed month are drawn at 45% opacity, and their number uses the soft
    // colour unless the day is selected.
    val colors = LocalColors.current
    val shape = RoundedCornerShape(10.dp)
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1f)
            .alpha(if (dimmed) 0.45f else 1f)
            .then(if (selected) Modifier.accentBackground(shape) else Modifier)
            // today is outlined unless it is already the selected day
            .then(if (today && !selected) Modifier.border(1.5.dp, colors.outline, shape) else Modifier)
            .clip(shape)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = date.dayOfMonth.toString(),
            color = when {
                selected -> colors.onAccent
                dimmed -> colors.soft
                else -> colors.text
            },
            style = TextStyles.body.copy(fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium),
        )
    }
}

@Composable
fun datePickerDialog(
    titre: String,
    date: LocalDate?,
    fermer: () -> Unit,
    fermerAuChoix: Boolean = true,
    choisir: (LocalDate) -> Unit,
) {
    val colors = LocalColors.current
    val today = FormatUtils.today()
    // The shown month is remembered without a key, so it comes from date (or today when date is
    // null) only on first composition; later changes to date do not move the calendar.
    val mois = remember { mutableStateOf(YearMonth.from(date ?: today)) }
    val haptic = LocalHapticFeedback.current
    dialogScaffold(titre = titre, fermer = fermer) {
        // Read once per recomposition, so both arrow lambdas step from the month currently on
        // screen, and each click triggers a recomposition with the new value.
        val affiche = mois.value
        Column(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                clickableLabel(texte = "\u2039", surClic = { mois.value = affiche.minusMonths(1) })
                Text(
                    text = "${monthNames[affiche.monthValue - 1]} ${affiche.year}",
                    modifier = Modifier.weight(1f),
                    color = colors.text,
                    textAlign = TextAlign.Center,
                    style = TextStyles.body,
                )
                clickableLabel(texte = "\u203a", surClic = { mois.value = affiche.plusMonths(1) })
            }
            // weeks start on Monday; the grid begins on the Monday before the 1st
            val premierJour = affiche.atDay(1)
            // Example: 1 March 2024 is a Friday (dayOfWeek 5), so 4 days are subtracted and the
            // grid starts on Monday 26 February.
            val debut = premierJour.minusDays((premierJour.dayOfWeek.value - 1).toLong())
            // Six rows of seven days give 42 cells, enough for the worst case of 6 leading days
            // plus a 31-day month (37 cells). In the March 2024 example the grid runs from 26
            // February to 7 April.
            for (semaine in 0 until 6) {
                Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                    for (jour in 0 until 7) {
                        val d = debut.plusDays((semaine * 7 + jour).toLong())
                        Box(modifier = Modifier.weight(1f)) {
                            // Selection compares against the date passed in, not against the
                            // clicked day, so with fermerAuChoix false the highlight moves only
                            // when the caller recomposes with the new date.
                            dayCell(
                                date = d,
                                today = d == today,
                                selected = d == date,
                                dimmed = YearMonth.from(d) != affiche,
                                onClick = {
                                    haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                                    choisir(d)
                                    if (fermerAuChoix) fermer()
                                },
                            )
                        }
                    }
                }
            }
        }
    }
}

@Composable
fun spacePickerDialog(
    selection: String?,
    espaces: List<String>,
    fermer: () -> Unit,
    titre: String = stringResource(R.string.choix_ranger_dans),
    creer: (String, String?) -> Unit,
    choisir: (String) -> Unit,
) {
    // Controls the creation dialog, which is composed next to the picker rather than inside its
    // content.
    val showNew = remember { mutableStateOf(false) }
    dialogScaffold(titre = titre, fermer = fermer) {
        Column {
            // Choosing an existing space reports it and then always closes, with no fermerAuChoix
            // option as the other pickers have.
            espaces.forEach { espace ->
                selectableRow(
                    nom = espace,
                    selected = espace == selection,
                    content = {},
                    surClic = {
                        choisir(espace)
                        fermer()
                    },
                )
            }
            selectableRow(
                nom = stringResource(R.string.choix_nouveau_projet),
                selected = false,
                content = {},
                surClic = { showNew.value = true },
            )
        }
    }
    if (showNew.value) {
        // On confirm, creer runs, then this picker's fermer, and then inputDialog's own fermer
        // resets showNew via validerSaisie.
        inputDialog(
            titre = stringResource(R.string.choix_nouveau_projet),
            fermer = { showNew.value = false },
            placeholder = stringResource(R.string.choix_nom),
            secondaire = stringResource(R.string.choix_nom_du_projet),
            validerLibelle = stringResource(R.string.choix_creer),
            choixCouleur = true,
            ok = { nom, couleur ->
                creer(nom, couleur)
                fermer()
            },
        )
    }
}

@Composable
fun assignDialog(
    selection: String?,
    list: List<Personne>?,
    moi: String?,
    fermer: () -> Unit,
    fermerAuChoix: Boolean = true,
    titre: String = stringResource(R.string.choix_attribuer_a),
    choisir: (Personne) -> Unit,
) {
    dialogScaffold(titre = titre, fermer = fermer) {
        Column {
            // A null list shows no rows, only the header.
            list.orEmpty().forEach { personne ->
                selectableRow(
                    nom = personne.nom,
                    selected = personne.nom == selection,
                    content = { initialsAvatar(p = personne, outlined = personne.nom == moi) },
                    surClic = {
                        choisir(personne)
                        if (fermerAuChoix) fermer()
                    },
                )
            }
        }
    }
}

// === Sub-components ===

@Composable
fun closableHeader(titre: String, fermer: () -> Unit) {
    val colors = LocalColors.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .drawBehind {
                // The divider is drawn along the bottom edge, below the title row, unlike
                // dialogFooter's line along the top.
                drawLine(colors.outline, Offset(0f, size.height), Offset(size.width, size.height), 1.dp.toPx())
            }
            .padding(horizontal = 16.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = titre,
            modifier = Modifier.weight(1f),
            color = colors.text,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = TextStyles.title.copy(fontWeight = FontWeight.Bold),
        )
        tintedIconButton(
            icon = R.drawable.ic_fermer,
            description = stringResource(R.string.fermer),
            width = 32.dp,
            height = 18.dp,
            tint = colors.icon,
            surClic = fermer,
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun dialogScaffold(titre: String, fermer: () -> Unit, content: @Composable () -> Unit) {
    // The header gets the same fermer as the dialog, so the close icon and a dismiss of
    // closeDialog end the same way.
    closeDialog(fermer) {
        closableHeader(titre = titre, fermer = fermer)
        content()
    }
}

@Composable
fun selectableRow(
    nom: String,
    selected: Boolean,
    detail: String? = null,
    separateur: Boolean = false,
    content: @Composable () -> Unit,
    surClic: () -> Unit,
) {
    val colors = LocalColors.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = surClic)
            .drawBehind {
                // Read inside the draw lambda, so the divider is drawn only for rows that ask for
                // it.
                if (separateur) {
                    drawLine(colors.outline, Offset(0f, size.height), Offset(size.width, size.height), 1.dp.toPx())
                }
            }
            .padding(horizontal = 16.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(11.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        content()
        Text(
            text = nom,
            modifier = Modifier.weight(1f),
            color = if (selected) colors.accent else colors.text,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = TextStyles.label,
        )
        // Detail text appears on the right only when it is non-null and non-empty.
        if (!detail.isNullOrEmpty()) {
            Text(text = detail, color = colors.soft, style = TextStyles.caption)
        }
    }
}

@Composable
fun choiceList(
    entrees: List<Pair<String, () -> Unit>>,
    fermer: () -> Unit,
    titre: String? = null,
) {
    val colors = LocalColors.current
    val density = LocalDensity.current
    // Pixel values are rounded from dp with the current density, and the provider is remembered
    // with these values as keys so a density change builds a new one.
    val marge = with(density) { 8.dp.roundToPx() }
    val ecart = with(density) { 4.dp.roundToPx() }
    val position = remember(marge, ecart) { MenuPositionProvider(ecart, marge) }
    Popup(
        popupPositionProvider = position,
        onDismissRequest = fermer,
        properties = PopupProperties(focusable = true),
    ) {
        Column(
            modifier = Modifier
                .background(colors.surface2, RoundedCornerShape(12.dp))
                .padding(vertical = 6.dp),
        ) {
            if (titre != null) {
                Text(
                    text = titre,
                    modifier = Modifier.padding(horizontal = 14.dp, vertical = 6.dp),
                    color = colors.soft,
                    style = TextStyles.caption,
                )
            }
            entrees.forEach { (libelle, action) ->
                Text(
                    text = libelle,
                    modifier = Modifier
                        .clickable {
                            // The menu is closed before the action runs, so an action that opens
                            // another dialog or menu does so after this popup has been dismissed.
                            fermer()
                            action()
                        }
                        .padding(horizontal = 14.dp, vertical = 10.dp),
                    color = colors.text,
                    style = TextStyles.body,
                )
            }
        }
    }
}

@Composable
fun initialsAvatar(p: Personne, size: Dp = 20.dp, outlined: Boolean = false) {
    val colors = LocalColors.current
    // Falls back to the first character of the name when no initial is set; an empty name gives an
    // empty circle.
    val initiale = p.initiale ?: p.nom.take(1)
    Box(
        modifier = Modifier
            .size(size)
            .clip(CircleShape)
            .background(colors.surface2)
            .then(if (outlined) Modifier.border(1.dp, colors.outline, CircleShape) else Modifier),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = initiale.uppercase(),
            color = colors.text,
            style = TextStyles.caption.let { it.copy(fontWeight = FontWeight.Bold, lineHeight = it.fontSize) },
        )
    }
}

@Composable
fun colorDot(couleur: String?, size: Dp = 8.dp) {
    // unparsable or missing colours fall back to the muted theme colour
    val color = colorFromHex(couleur) ?: LocalColors.current.soft
    Box(
        modifier = Modifier
            .size(size)
            .clip(CircleShape)
            .background(color),
    )
}

@Composable
fun dialogFooter(content: @Composable RowScope.() -> Unit) {
    val colors = LocalColors.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .drawBehind {
                // Drawn at y = 0, so the divider separates the footer from the content above it.
                drawLine(colors.outline, Offset(0f, 0f), Offset(size.width, 0f), 1.dp.toPx())
            }
            .padding(horizontal = 18.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
        verticalAlignment = Alignment.CenterVertically,
        content = content,
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun inputDialog(
    titre: String,
    fermer: () -> Unit,
    placeholder: String = "",
    defaut: String = "",
    secondaire: String = "",
    validerLibelle: String = stringResource(R.string.valider),
    choixCouleur: Boolean = false,
    ok: (String, String?) -> Unit,
) {
    val colors = LocalColors.current
    // The cursor starts at the end of defaut, so the user can keep typing after any prefilled
    // text.
    val text = remember { mutableStateOf(TextFieldValue(defaut, TextRange(defaut.length))) }
    // Defaults to the first palette colour; it is sent to ok only when choixCouleur is true.
    val couleur = remember { mutableStateOf(projectColors.first()) }
    val focus = remember { FocusRequester() }
    val paletteOuverte = remember { mutableStateOf(false) }
    // Keyed on Unit, so focus is requested once when the dialog enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        focus.requestFocus()
    }
    closeDialog(fermer) {
        closableHeader(titre = titre, fermer = fermer)
        Column(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            TextField(
                value = text.value,
                onValueChange = { text.value = it },
                modifier = Modifier.fillMaxWidth().focusRequester(focus),
                label = { Text(placeholder) },
                placeholder = { Text(secondaire) },
                singleLine = true,
            )
            if (choixCouleur) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // collapsed: only the current colour; expanded: the whole palette
                    val visibles = if (paletteOuverte.value) projectColors else listOf(couleur.value)
                    visibles.forEach { c ->
                        Box(
                            modifier = Modifier
                                .size(24.dp)
                                .clip(CircleShape)
                                .background(colorFromHex(c) ?: colors.soft)
                                .then(
                                    if (couleur.value == c) Modifier.border(2.dp, colors.text, CircleShape)
                                    else Modifier,
                                )
                                .clickable {
                                    // Toggle logic: a tap on the collapsed single dot only opens
                                    // the palette, and a tap on an expanded dot picks that colour
                                    // and collapses it again.
                                    if (paletteOuverte.value) couleur.value = c
                                    paletteOuverte.value = !paletteOuverte.value
                                },
                        )
                    }
                }
            }
        }
        dialogFooter {
            // Only the confirm action is in the footer; cancelling goes through the header's close
            // icon or closeDialog's dismiss.
            clickableLabel(
                texte = validerLibelle,
                selected = true,
                surClic = { validerSaisie(ok, choixCouleur, fermer, text, couleur) },
            )
        }
    }
}

fun validerSaisie(
    ok: (String, String?) -> Unit,
    choixCouleur: Boolean,
    fermer: () -> Unit,
    text: MutableState<TextFieldValue>,
    couleur: MutableState<String>,
) {
    // Surrounding whitespace is removed, so "  Jardin " is sent as "Jardin".
    val v = text.value.text.trim().toString()
    // Blank or whitespace-only input returns without calling ok or fermer, so the dialog stays
    // open.
    if (v.isEmpty()) return
    ok(v, if (choixCouleur) couleur.value else null)
    // Closing comes after ok, so a caller's ok that closes a parent dialog (as spacePickerDialog
    // does) runs before this dialog's own fermer.
    fermer()
}
