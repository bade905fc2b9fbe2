/*
 * Builds the contents of the app's modal sheets in Jetpack Compose: a generic sheet frame, a
 * month-grid date picker and a row of data-management chips. BottomSheetBody wraps caller-supplied
 * content and an optional bottom bar in a glass surface with a handle and header. It shows a
 * sheet-local snackbar only when its own sheet level reaches the level held in the shared
 * SheetSnackbarState. DatePickerSheetBody keeps the shown month in a MutableState owned by the
 * caller, and every day tap calls onPick and then onDismiss. DataActions hands export and import
 * to activity result launchers and runs housekeeping in the caller's coroutine scope.
 */
package app.tasks

import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.IntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.agenda.MONTH_NAMES
import app.data.TaskRepository
import app.forms.QuickDateChips
import app.i18n.LanguageSettings
import app.i18n.Translations
import app.theme2.ColorPalette
import app.theme2.GlassThickness
import app.theme2.TextStyles
import app.theme2.glassCard
import app.theme2.glassSurface
import app.theme2.selectedFill
import java.time.LocalDate
import java.time.YearMonth
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import si.velmelio.app.R

/**
 * Contenu d'une feuille modale : poignée, en-tête, corps défilant,
 * barre d'actions optionnelle et hôte de snackbar propre à la feuille.
 */
@Composable
fun ColumnScope.BottomSheetBody(
    shape: RoundedCornerShape,
    messages: SheetSnackbarState?,
    title: String,
    onClose: () -> Unit,
    flush: Boolean,
    content: @Composable ColumnScope.() -> Unit,
    bottomBar: (@Composable RowScope.() -> Unit)?,
    colors: ColorPalette,
    sheetLevel: IntState,
) {
    // The outer Box lets the snackbar host be aligned over the bottom of the sheet column instead
    // of taking layout space inside it.
    Box {
        // The glass surface is applied before the inset padding, so the background extends under
        // the navigation bar while the navigation-bar and keyboard padding keep the content above
        // both.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .glassSurface(shape, GlassThickness.EPAIS)
                .padding(WindowInsets.navigationBars.asPaddingValues())
                .imePadding(),
        ) {
            // Poignée de la feuille
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 10.dp, bottom = 6.dp),
                contentAlignment = Alignment.Center,
            ) {
                // Drag handle: a 38 by 4 dp bar with 2 dp rounded ends, centred horizontally.
                Box(
                    Modifier
                        .width(38.dp)
                        .height(4.dp)
                        .clip(RoundedCornerShape(2.dp))
                        .background(colors.handle, RectangleShape)
                )
            }
            // The header sits outside the scrolling column, so the title and close action stay in
            // place while the body scrolls.
            SheetHeader(title, onClose)
            // weight(1f, fill = false) lets the body shrink to the height that remains and scroll
            // when the content is taller, without stretching short content. Without it, a long
            // body could push the bottom bar off screen. With flush the body gets zero padding and
            // zero spacing; otherwise it gets 16/14 dp padding and 14 dp between children.
            Column(
                modifier = Modifier
                    .weight(1f, fill = false)
                    .verticalScroll(rememberScrollState())
                    .then(if (flush) Modifier else Modifier.padding(horizontal = 16.dp, vertical = 14.dp)),
                verticalArrangement = Arrangement.spacedBy(if (flush) 0.dp else 14.dp),
            ) {
                content()
            }
            // When bottomBar is null, neither the separator nor the action row is drawn.
            if (bottomBar != null) {
                SheetSeparator(startIndent = 0.dp, endIndent = 0.dp)
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 18.dp, vertical = 12.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    bottomBar()
                }
            }
        }
        // Les messages ne s'affichent que dans la feuille la plus haute.
        if (messages != null && sheetLevel.intValue > 0 && sheetLevel.intValue >= messages.level.intValue) {
            // All three checks must pass: messages is non-null, this sheet's level is above zero,
            // and it is not below messages.level. For example, with sheets at levels 1 and 2 and
            // messages.level at 2, only the level-2 sheet hosts the snackbar. A level-0 sheet
            // never hosts it.
            SnackbarHost(
                hostState = messages.hostState,
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(WindowInsets.navigationBars.asPaddingValues())
                    .padding(start = 14.dp, end = 14.dp, bottom = 20.dp),
                snackbar = sheetSnackbar,
            )
        }
    }
}

/**
 * Sélecteur de date : raccourcis, navigation par mois et grille des jours
 * (semaine commençant le lundi).
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ColumnScope.DatePickerSheetBody(
    today: LocalDate,
    tomorrow: LocalDate,
    nextWeek: LocalDate,
    canClear: Boolean,
    onPick: (LocalDate?) -> Unit,
    onDismiss: () -> Unit,
    colors: ColorPalette,
    visibleMonth: MutableState<YearMonth>,
    selected: LocalDate?,
) {
    // There is no top padding, so the chips follow the sheet header directly.
    Column(
        modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The quick chips receive the same onPick and onDismiss callbacks as the day grid, so
            // a chip choice reports a date and closes the sheet the same way.
            QuickDateChips(today, tomorrow, nextWeek, canClear, onPick, onDismiss)
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .glassCard(RoundedCornerShape(14.dp), false)
                .padding(10.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // minusMonths rolls the year as well, so going back from January shows December of
                // the previous year.
                IconAction(
                    icon = R.drawable.ic_chevron_haut,
                    contentDescription = stringResource(R.string.fe_mois_precedent),
                    size = 36.dp,
                    iconSize = 18.dp,
                    onClick = { visibleMonth.value = visibleMonth.value.minusMonths(1) },
                )
                // MONTH_NAMES is indexed from zero, so monthValue 1 to 12 maps to indices 0 to 11.
                // Translations.monthName takes the 1-based value directly.
                val monthName = if (LanguageSettings.translated) {
                    Translations.monthName(visibleMonth.value.monthValue)
                } else {
                    MONTH_NAMES[visibleMonth.value.monthValue - 1]
                }
                Text(
                    text = monthName + " " + visibleMonth.value.year,
                    modifier = Modifier.weight(1f),
                    color = colors.text,
                    textAlign = TextAlign.Center,
                    style = TextStyles.heading,
                )
                // plusMonths rolls forward across the year boundary, so December is followed by
                // January of the next year.
                IconAction(
                    icon = R.drawable.ic_chevron_bas,
                    contentDescription = stringResource(R.string.fe_mois_suivant),
                    size = 36.dp,
                    iconSize = 18.dp,
                    onClick = { visibleMonth.value = visibleMonth.value.plusMonths(1) },
                )
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 6.dp),
            ) {
                // The header labels are fixed literals in Monday-first order. This order matches
                // the leading-blank count computed below.
                for (label in listOf("lun", "mar", "mer", "jeu", "ven", "sam", "dim")) {
                    Text(
                        text = label,
                        modifier = Modifier.weight(1f),
                        color = colors.textMuted,
                        textAlign = TextAlign.Center,
                        style = TextStyles.caption,
                    )
                }
            }
            // Cases vides avant le 1er du mois, puis un jour par case
            val leading = visibleMonth.value.atDay(1).dayOfWeek.value - 1
            // The ISO dayOfWeek value runs from Monday = 1 to Sunday = 7, so leading is 0 to 6.
            // For example, a 31-day month starting on a Wednesday gets 2 nulls and 33 cells in
            // total. chunked(7) then gives four full weeks and a fifth week of 5 cells.
            val cells = List<LocalDate?>(leading) { null } +
                (1..visibleMonth.value.lengthOfMonth()).map { visibleMonth.value.atDay(it) }
            for (week in cells.chunked(7)) {
                Row(modifier = Modifier.fillMaxWidth()) {
                    for (date in week) {
                        // Each cell takes an equal seventh of the row width. The aspect ratio of
                        // 1.15 makes it slightly wider than it is tall.
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .aspectRatio(1.15f),
                            contentAlignment = Alignment.Center,
                        ) {
                            // Null leading cells stay as empty boxes, so the first real day lands
                            // in its weekday column.
                            if (date != null) {
                                val isSelected = date == selected
                                val isToday = date == today
                                // A 999 dp corner radius on a 36 dp box clips it to a circle. The
                                // accent fill is added only for the selected date.
                                Box(
                                    modifier = Modifier
                                        .size(36.dp)
                                        .clip(RoundedCornerShape(999.dp))
                                        .then(if (isSelected) Modifier.selectedFill(RoundedCornerShape(999.dp)) else Modifier)
                                        .clickable {
                                            // The date is reported before the sheet is dismissed,
                                            // so the caller receives the value while the picker is
                                            // still composed.
                                            onPick(date)
                                            onDismiss()
                                        },
                                    contentAlignment = Alignment.Center,
                                ) {
                                    // Text colour follows this priority: selected, then today,
                                    // then past, then default. For example, a selected today uses
                                    // onAccent but stays bold, because the weight depends only on
                                    // isToday.
                                    Text(
                                        text = date.dayOfMonth.toString(),
                                        color = if (isSelected) {
                                            colors.onAccent
                                        } else if (isToday) {
                                            colors.accent
                                        } else if (date.isBefore(today)) {
                                            colors.textMuted
                                        } else {
                                            colors.text
                                        },
                                        style = TextStyles.body.copy(
                                            fontWeight = if (isToday) FontWeight.Bold else FontWeight.Medium
                                        ),
                                    )
                                }
                            }
                        }
                    }
                    // Complète la dernière semaine
                    repeat(7 - week.size) {
                        // Only the last week can be short. A 5-cell final week gets 2 weighted
                        // spacers, so its cells keep the same width as the full rows.
                        Spacer(Modifier.weight(1f))
                    }
                }
            }
        }
    }
}

/** Actions sur les données : corbeille, export, import et ménage. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun FlowRowScope.DataActions(
    onDismiss: () -> Unit,
    openTrash: () -> Unit,
    exportLauncher: ActivityResultLauncher<String>,
    compact: Boolean,
    importLauncher: ActivityResultLauncher<Array<String>>,
    scope: CoroutineScope,
    repository: TaskRepository,
    feedback: SheetFeedback,
    context: Context,
) {
    // This sheet is dismissed before the trash is opened.
    SettingsChip(
        label = stringResource(R.string.rgl_corbeille),
        icon = R.drawable.ic_corbeille,
        onClick = {
            onDismiss()
            openTrash()
        },
    )
    // The launch input is the string export.json. Whatever the launcher's contract does with it
    // happens outside this function.
    SettingsChip(
        label = stringResource(R.string.rgl_exporter),
        onClick = { exportLauncher.launch("export.json") },
    )
    // When compact is true, only the trash and export chips are shown.
    if (!compact) {
        // The launch input is a one-element array holding the JSON MIME type.
        SettingsChip(
            label = stringResource(R.string.rgl_importer),
            onClick = { importLauncher.launch(arrayOf("application/json")) },
        )
        // Housekeeping runs in the caller's scope, so it can outlive this composition. Results go
        // through the feedback object, and the sheet stays open.
        SettingsChip(
            label = stringResource(R.string.rgl_menage),
            onClick = {
                scope.launch { repository.housekeeping(context, feedback) }
            },
        )
    }
}
