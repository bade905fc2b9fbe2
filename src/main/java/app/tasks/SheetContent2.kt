/*
 * Picks one of three sheet bodies from kind and casts its untyped constructor arguments to the
 * types that body expects. A mismatched argument throws ClassCastException only when the sheet
 * composes. The naming body edits a name in a single-line field and can offer colour swatches. On
 * Done or confirm, it passes the text and optional colour to a callback and then calls the cancel
 * callback. The module and series bodies show values held in caller-owned MutableState holders
 * through toString. The series body also summarises the count and date range of its values. Edits
 * write straight back into the caller's state holders.
 */
package app.tasks

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import app.forms.FormWidgets
import app.model.DateText
import app.model.FormatUtils
import app.model.Goal
import app.model.Page
import app.model.TeamState
import storage.AppPreferences
import app.theme2.ColorPalette
import app.theme2.ColorValue
import app.theme2.TextStyles
import si.velmelio.app.R

/* Contenu des feuilles : `0` pour le nom et la couleur, `1` pour la fiche de module, les autres pour la fiche de série. */
class SheetContent2(
    private val kind: Int, private val subject: Any?, private val flag: Boolean,
    private val data: Any?, private val source: Any?, private val title: String,
    private val textState: MutableState<Any?>,
    private val iSelected: MutableState<Any?>,
    private val focusState: MutableState<Any?>,
    private val caption: String,
    private val oPalette: Any?,
    private val pDetail: Any?,
    private val target: Any?
) {

    /**
     * The suppression covers the generic casts to typed MutableState and function types, which are
     * erased and cannot be checked at runtime; a holder with the wrong content fails later, when
     * its value is read.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(scope: ColumnScope) {
        when (kind) {
            // Mapping for kind 0: source is the cancel callback, pDetail the pick callback,
            // subject the placeholder, data the confirm label, caption the hint, title the header
            // text, flag shows the swatches and target is the focus requester.
            0 -> ColorSheetBody(
                scope, source as () -> Unit, oPalette as ColorPalette, pDetail as (String, String?) -> Unit,
                subject as String, data as String, caption, title, flag, target as FocusRequester,
                textState as MutableState<TextFieldValue>, iSelected as MutableState<String?>,
                focusState as MutableState<Boolean>
            )
            // For kinds 1 and 2, textState, iSelected and focusState become the three editable
            // states, title and caption fill colorMuted and unitText, and oPalette, pDetail and
            // target fill the last three value holders.
            1 -> ModuleSheet(
                scope, subject as Goal, data as AppPreferences, source as Page, textState, iSelected, focusState,
                flag, title, caption, oPalette as MutableState<Any?>, pDetail as MutableState<Any?>,
                target as MutableState<Any?>
            )
            else -> SeriesSheet(
                scope, subject as TeamState?, data as AppPreferences, source as Page, textState, iSelected,
                focusState, flag, title, caption, oPalette as MutableState<Any?>, pDetail as MutableState<Any?>,
                target as MutableState<Any?>
            )
        }
    }
}

@Composable
private fun ColorSheetBody(
    scope: ColumnScope,
    onCancel: () -> Unit, palette: ColorPalette, onPick: (String, String?) -> Unit,
    title: String, selected: String, extra: String,
    sheetTitle: String,
    withColors: Boolean,
    focusRequester: FocusRequester,
    text: MutableState<TextFieldValue>,
    selectedColor: MutableState<String?>,
    focused: MutableState<Boolean>
) {
    SheetHeader(sheetTitle, onCancel)
    Column(a0.e_2.k(Modifier)) {
        Column(
            Modifier.padding(horizontal = 16.dp, vertical = 14.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            Column {
                // The hint line is emitted only for a non-empty caption, so an empty string
                // removes it and its padding entirely.
                if (extra.isNotEmpty()) {
                    Text(
                        extra,
                        Modifier.padding(bottom = 5.dp),
                        color = palette.accent,
                        style = TextStyles.bodySmall
                    )
                }
                // Each keystroke replaces text.value, and focus changes are mirrored into focused
                // for the caller to observe; the focus requester must be attached here before the
                // caller asks it for focus. Done runs the same pick-then-cancel sequence as the
                // confirm button, sending the colour only when swatches are shown.
                BasicTextField(
                    value = text.value,
                    onValueChange = { text.value = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusRequester(focusRequester)
                        .onFocusChanged { focused.value = it.isFocused },
                    textStyle = TextStyles.bodyLarge.copy(color = palette.primary),
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.Sentences,
                        imeAction = ImeAction.Done
                    ),
                    keyboardActions = KeyboardActions(onDone = {
                        onPick(text.value.text, if (withColors) selectedColor.value else null)
                        onCancel()
                    }),
                    singleLine = true,
                    cursorBrush = SolidColor(palette.cursor),
                    decorationBox = { innerTextField ->
                        Box(Modifier.fillMaxWidth()) {
                            // The placeholder shows only while the text is empty and is drawn
                            // before innerTextField, so the field and cursor sit on top of it.
                            if (text.value.text.isEmpty()) {
                                Text(title, color = palette.accent, style = TextStyles.bodyLarge)
                            }
                            innerTextField()
                        }
                    }
                )
            }
            // Without colours, the swatch row is not composed, and both confirm paths pass null
            // instead of selectedColor.
            if (withColors) {
                Column {
                    Text(
                        stringResource(R.string.choix_couleur),
                        Modifier.padding(bottom = 5.dp),
                        color = palette.accent,
                        style = TextStyles.bodySmall
                    )
                    Row(horizontalArrangement = Arrangement.spacedBy(7.dp)) {
                        // The accessibility label uses index + 1, so the first swatch is announced
                        // with 1.
                        sheetColors.forEachIndexed { index, colorName ->
                            val label = stringResource(R.string.choix_couleur_n, index + 1)
                            // A name that ColorValue.of cannot resolve falls back to
                            // palette.border. Selection is shown by a primary border when the name
                            // equals selectedColor, and tapping only changes the selection without
                            // confirming.
                            Box(
                                Modifier
                                    .size(28.dp)
                                    .clip(CircleShape)
                                    .background(ColorValue.of(colorName) ?: palette.border)
                                    .border(
                                        2.dp,
                                        if (colorName == selectedColor.value) palette.primary else Color.Transparent,
                                        CircleShape
                                    )
                                    .clickable { selectedColor.value = colorName }
                                    .semantics { contentDescription = label }
                            )
                        }
                    }
                }
            }
        }
        SheetFooter {
            // Passing 0 selects the branch that labels the button with selected; this button stays
            // enabled even when the text is empty.
            SheetButtons(onCancel, selected, {
                onPick(text.value.text, if (withColors) selectedColor.value else null)
                onCancel()
            }, 0)(this)
        }
    }
}

@Composable
private fun ModuleSheet(
    scope: ColumnScope,
    goal: Goal,
    data: AppPreferences,
    page: Page,
    onRename: MutableState<Any?>,
    onRecolorRequest: MutableState<Any?>,
    onRemoveRequest: MutableState<Any?>,
    abonne: Boolean,
    colorMuted: String?,
    unitText: String,
    startValue: MutableState<Any?>,
    todayValue: MutableState<Any?>,
    targetValue: MutableState<Any?>
) {
    // The state must hold a TextFieldValue, or the cast throws while composing; every edit stores
    // the new value back into the same holder.
    FormWidgets.section(stringResource(R.string.fe_ce_quon_mesure)) {
        BasicTextField(
            value = onRename.value as TextFieldValue,
            onValueChange = { onRename.value = it },
            modifier = Modifier.fillMaxWidth(),
            textStyle = TextStyles.bodyLarge,
            singleLine = true
        )
    }
    // Both cells render whatever their holders contain through toString, so a null value appears
    // as the text "null".
    FormWidgets.sideBySide(
        { Text(onRecolorRequest.value.toString(), style = TextStyles.bodyLarge) },
        { Text(onRemoveRequest.value.toString(), style = TextStyles.bodyLarge) }
    )
    // Each of the three sections gets weight 1f, so they share the row width equally.
    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        FormWidgets.section(stringResource(R.string.fe_depart), Modifier.weight(1f)) {
            Text(startValue.value.toString(), style = TextStyles.bodyLarge)
        }
        FormWidgets.section(stringResource(R.string.fe_aujourdhui), Modifier.weight(1f)) {
            Text(todayValue.value.toString(), style = TextStyles.bodyLarge)
        }
        FormWidgets.section(stringResource(R.string.fe_cible), Modifier.weight(1f)) {
            Text(targetValue.value.toString(), style = TextStyles.bodyLarge)
        }
    }
}

@Composable
private fun SeriesSheet(
    scope: ColumnScope,
    series: TeamState?,
    data: AppPreferences,
    page: Page,
    onRename: MutableState<Any?>,
    onRecolorRequest: MutableState<Any?>,
    onRemoveRequest: MutableState<Any?>,
    abonne: Boolean,
    colorMuted: String?,
    unitText: String,
    extraState: MutableState<Any?>,
    natureState: MutableState<Any?>,
    directionState: MutableState<Any?>
) {
    // This is the same editable field as the module sheet, with the same TextFieldValue
    // requirement on its holder.
    FormWidgets.section(stringResource(R.string.fe_ce_quon_mesure)) {
        BasicTextField(
            value = onRename.value as TextFieldValue,
            onValueChange = { onRename.value = it },
            modifier = Modifier.fillMaxWidth(),
            textStyle = TextStyles.bodyLarge,
            singleLine = true
        )
    }
    FormWidgets.sideBySide(
        { Text(onRecolorRequest.value.toString(), style = TextStyles.bodyLarge) },
        { Text(extraState.value.toString(), style = TextStyles.bodyLarge) }
    )
    FormWidgets.section(stringResource(R.string.fe_nature)) {
        Text(natureState.value.toString(), style = TextStyles.bodyLarge)
    }
    FormWidgets.section(stringResource(R.string.fe_bon_sens)) {
        Text(directionState.value.toString(), style = TextStyles.bodyLarge)
    }
    // A null series skips the summary line entirely, while an empty series still shows the
    // no-value message.
    if (series != null) {
        val total = series.values.size
        // The oldest and newest dates are taken by position from the first and last entries. A
        // date that fails to parse or format becomes an empty string.
        val oldestTxt = series.values.firstOrNull()?.date?.let { DateText.parseDate(it) }
            ?.let { DateText.formatDateWithYear(it) } ?: ""
        val newestTxt = series.values.lastOrNull()?.date?.let { DateText.parseDate(it) }
            ?.let { DateText.formatDateWithYear(it) }
        // The plural form follows total. For three values, the plural resource gets count 3, its
        // formatted text and the two date strings; zero values use fe_aucune_valeur instead.
        val infoLine = if (total > 0)
            pluralStringResource(R.plurals.fe_n_valeurs_du, total, FormatUtils.formatInt(total),
                oldestTxt, newestTxt ?: "")
        else stringResource(R.string.fe_aucune_valeur)

        // The removal notice is appended directly after the info text, with no separator added
        // here.
        FormWidgets.labelText(infoLine + stringResource(R.string.fe_retirer_efface), null)
    }
}
