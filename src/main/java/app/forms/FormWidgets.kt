package app.forms

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.theme2.LocalColorPalette
import app.theme2.TextStyles
import i18n.tr
import java.time.LocalDate

/**
 * The page forms' widgets (what the compiled forms call `FormWidgets.*` and `formulaires.*`:
 * DialogueFormulaire, BoutonsFormulaire, DialogueSaisie, DialogueConfirmation, ChampDate…), plainly.
 */
object FormWidgets {
    /** A field under its label, with an optional hint below. */
    @Composable
    fun labeledField(label: String, hint: String? = null, modifier: Modifier = Modifier.fillMaxWidth(), content: @Composable () -> Unit) {
        val colors = LocalColorPalette.current
        Column(modifier.padding(vertical = 4.dp)) {
            Text(label, style = TextStyles.caption, color = colors.soft)
            content()
            if (hint != null) hintText(hint)
        }
    }

    /** A text field; [onFocusLost] runs when the field loses the focus it had. */
    @Composable
    fun textField(
        value: String,
        onValueChange: (String) -> Unit,
        hint: String = "",
        keyboardType: KeyboardType = KeyboardType.Text,
        singleLine: Boolean = true,
        modifier: Modifier = Modifier.fillMaxWidth(),
        onFocusLost: (() -> Unit)? = null,
        label: String? = null,
    ) {
        val focused = remember { mutableStateOf(false) }
        OutlinedTextField(
            value, onValueChange,
            modifier.onFocusChanged { if (focused.value && !it.isFocused) onFocusLost?.invoke(); focused.value = it.isFocused },
            label = label?.let { { Text(it) } },
            placeholder = if (hint.isEmpty()) null else ({ Text(hint) }),
            singleLine = singleLine, minLines = if (singleLine) 1 else 2,
            keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
        )
    }

    /** A labelled text field (the forms' usual row). */
    @Composable
    fun textInputField(label: String, state: androidx.compose.runtime.MutableState<String>, hint: String = "",
                       keyboardType: KeyboardType = KeyboardType.Text, singleLine: Boolean = true, modifier: Modifier = Modifier.fillMaxWidth()) {
        textField(state.value, { state.value = it }, hint, keyboardType, singleLine, modifier.padding(vertical = 2.dp), label = label)
    }

    /** One choice among [items] (stored value to label), as chips; the chosen one is filled. */
    @Composable
    fun optionSelector(items: List<Pair<String, String>>, value: String, onSelect: (String) -> Unit) {
        FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            items.forEach { (cle, libelle) -> chip(libelle, cle == value) { onSelect(cle) } }
        }
    }

    /** A small rounded choice. */
    @Composable
    fun chip(text: String, selected: Boolean, onClick: () -> Unit) {
        val colors = LocalColorPalette.current
        Text(text, Modifier.background(if (selected) colors.accent else colors.surface2, RoundedCornerShape(50))
            .clickable(onClick = onClick).padding(horizontal = 10.dp, vertical = 5.dp),
            style = TextStyles.caption, color = if (selected) colors.accentContrast else colors.text)
    }

    /** Two fields side by side, each half the width. */
    @Composable
    fun fieldRow(left: @Composable RowScope.() -> Unit, right: @Composable RowScope.() -> Unit) {
        Row(Modifier.fillMaxWidth()) {
            left()
            Spacer(Modifier.width(8.dp))
            right()
        }
    }

    /** A date field (`AAAA-MM-JJ`); blank means none. */
    @Composable
    fun dateField(label: String, state: androidx.compose.runtime.MutableState<String>, modifier: Modifier = Modifier.fillMaxWidth()) {
        textInputField(label, state, tr("AAAA-MM-JJ", "YYYY-MM-DD"), modifier = modifier)
    }

    @Composable
    fun hintText(text: String) {
        Text(text, style = TextStyles.caption, color = LocalColorPalette.current.soft)
    }

    /** The form's refusal, in red. */
    @Composable
    fun errorText(text: String?) {
        if (text != null) Text(text, Modifier.padding(top = 4.dp), style = TextStyles.caption, color = LocalColorPalette.current.red)
    }

    /** A form in a dialog (DialogueFormulaire): its title, scrolling fields and [buttons]. */
    @Composable
    fun formDialog(title: String, fermer: () -> Unit, buttons: @Composable () -> Unit, content: @Composable ColumnScope.() -> Unit) {
        AlertDialog(onDismissRequest = fermer, confirmButton = buttons, title = { Text(title) },
            text = { Column(Modifier.verticalScroll(rememberScrollState()), content = content) })
    }

    /** The form's buttons (BoutonsFormulaire): delete for an existing item, cancel, save. */
    @Composable
    fun footer(isNew: Boolean, fermer: () -> Unit, save: () -> Unit, delete: () -> Unit) {
        Row {
            if (!isNew) TextButton({ delete(); fermer() }) { Text(tr("Supprimer", "Delete"), color = LocalColorPalette.current.red) }
            TextButton(fermer) { Text(tr("Annuler", "Cancel")) }
            TextButton(save) { Text(tr("Enregistrer", "Save")) }
        }
    }

    /** A confirmation (DialogueConfirmation); [danger] shows the button in red. */
    @Composable
    fun confirmDialog(title: String, text: String, button: String, fermer: () -> Unit, danger: Boolean = false, onConfirm: () -> Unit) {
        AlertDialog(onDismissRequest = fermer, title = { Text(title) }, text = { Text(text) },
            dismissButton = { TextButton(fermer) { Text(tr("Annuler", "Cancel")) } },
            confirmButton = {
                TextButton({ onConfirm(); fermer() }) {
                    Text(button, color = if (danger) LocalColorPalette.current.red else LocalColorPalette.current.accent)
                }
            })
    }

    /** One line to type (DialogueSaisie): [onValidate] gets the text; it closes when it answers true. */
    @Composable
    fun inputDialog(title: String, label: String, initial: String, fermer: () -> Unit, button: String,
                    keyboardType: KeyboardType = KeyboardType.Text, onValidate: (String) -> Boolean) {
        val text = remember { mutableStateOf(initial) }
        AlertDialog(onDismissRequest = fermer, title = { Text(title) },
            text = { textField(text.value, { text.value = it }, keyboardType = keyboardType, label = label) },
            dismissButton = { TextButton(fermer) { Text(tr("Annuler", "Cancel")) } },
            confirmButton = { TextButton({ if (onValidate(text.value)) fermer() }) { Text(button) } })
    }
}

/** The forms' rules: numbers with a comma or a dot, `#RRGGBB` colours, http(s) links, dates in order. */
object FormRules {
    /** A number typed with a comma or a dot (spaces ignored); null when blank or unreadable. */
    fun parseNumber(s: String): Double? =
        s.trim().replace(',', '.').replace(" ", "").replace("\u00a0", "").takeIf { it.isNotEmpty() }?.toDoubleOrNull()?.takeIf { it.isFinite() }

    /** Blank (cleared) or a number. */
    fun isNumberOrBlank(s: String): Boolean = s.isBlank() || parseNumber(s) != null

    fun isHexColor(s: String): Boolean = Regex("^#[0-9a-fA-F]{6}$").matches(s.trim())

    fun isHttpLink(s: String): Boolean = Regex("^https?://\\S+$", RegexOption.IGNORE_CASE).matches(s.trim())

    /** A date `AAAA-MM-JJ`, or null; [ok] is false when the text is neither blank nor a date. */
    fun date(s: String): Pair<LocalDate?, Boolean> {
        val t = s.trim()
        if (t.isEmpty()) return null to true
        val d = runCatching { LocalDate.parse(t) }.getOrNull()
        return d to (d != null)
    }

    /** The refusal of a start and an end: an unreadable date, or an end before the start; null when fine. */
    fun dateError(debut: String, fin: String): String? {
        val (d, okD) = date(debut)
        val (f, okF) = date(fin)
        return when {
            !okD || !okF -> tr("Date invalide (AAAA-MM-JJ)", "Invalid date (YYYY-MM-DD)")
            d != null && f != null && f.isBefore(d) -> tr("La fin précède le début", "The end comes before the start")
            else -> null
        }
    }

    /** A whole amount without decimals, another with a comma ("12", "12,5"); empty when null. */
    fun formatNumber(d: Double?): String = when {
        d == null -> ""
        d == Math.floor(d) && Math.abs(d) < 1e15 -> d.toLong().toString()
        else -> d.toString().replace('.', ',')
    }
}
