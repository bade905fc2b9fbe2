/*
 * Three SectionContent overloads return composable lambdas: an indicator hint field, an index key
 * field, and a recurrence menu. The two field builders show the value held in a
 * MutableState<String>. Each one remembers its change handler once and its done handler keyed on
 * its inputs, then renders through labelledField. The menu builder draws nothing unless the
 * current value equals "recurrence".
 */
package app.forms

import actions.CustomRecurrenceAction
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.donnees.api.Project
import app.tasks.ActionItem
import components.ActionMenu
import components.HintChange
import components.MenuSeparator
import editing.EditorViewModel
import app.model.FormatUtils
import app.model.Page
import model.Recurrence
import app.model.Series
import roadmap.KeyHintChange
import si.velmelio.app.R
import storage.AppPreferences

/** Champ d'indice d'un indicateur. */
fun SectionContent(
        expanded: Boolean,
        series: Series,
        preferences: AppPreferences,
        page: Page,
        label: String,
        valueState: MutableState<String>,
        stateLabel: MutableState<String>,
        extra: MutableState<String>
): @Composable () -> Unit = {
    val value = valueState.value
    val onValueChange = remember { HintChange(valueState, stateLabel, extra, 2) }
    val fieldLabel = stringResource(R.string.fe_indicateur_indice)
    val onDone =
            remember(expanded, series, preferences, page, label) {
                // The done handler is rebuilt when expanded, series, preferences, page or label
                // changes. valueState is not a key, so the same state object is kept.
                SaveIndicatorHint(expanded, series, valueState, preferences, page, label, 0)
            }
    labelledField(value, onValueChange, label = fieldLabel, onDone = onDone)
}

/** Champ de cle d'indice. */
fun SectionContent(
        expanded: Boolean,
        series: Series,
        preferences: AppPreferences,
        page: Page,
        label: String,
        extra: String,
        valueState: MutableState<String>,
        stateLabel: MutableState<String>
): @Composable () -> Unit = {
    val value = valueState.value
    val onValueChange = remember { KeyHintChange(valueState, stateLabel, 1) }
    val fieldLabel = stringResource(R.string.fe_cle_indice)
    val onDone =
            remember(expanded, series, preferences, page, label, extra) {
                // Unlike the hint field, this handler is also keyed on extra, which here is a
                // plain String rather than a state.
                SaveKeyHint(expanded, series, preferences, extra, valueState, page, label, 1)
            }
    labelledField(value, onValueChange, label = fieldLabel, onDone = onDone)
}

/** Menu des recurrences, ouvert quand la valeur courante vaut « recurrence ». */
fun SectionContent(
        expanded: Boolean,
        label: String,
        project: Project,
        onCustom: (String) -> Unit,
        onDismiss: () -> Unit,
        valueState: MutableState<String>,
        selectedKey: String,
        editor: EditorViewModel
): @Composable () -> Unit = {
    if (valueState.value == "recurrence") {
        // Builds one item per recurrence option and ends the list with a separator. Only the
        // option whose key equals selectedKey gets the check icon.
        val items =
                Recurrence.options().map { (rule, name) ->
                    val icon = if (Recurrence.key(rule) == selectedKey) R.drawable.ic_coche else null
                    // remember inside the map is positional, so the number of options must stay
                    // the same between recompositions.
                    val onClick = remember(editor, rule) { RecurrenceSelectAction(29, editor, rule) }
                    ActionItem(name, icon, onClick, 4)
                } + MenuSeparator
        // When not expanded, the label is derived from project.recurrence, which must be non-null
        // here or !! throws.
        val customLabel =
                if (expanded) label
                else Recurrence.label(FormatUtils.describe(project.recurrence!!))
        // A week icon is shown while expanded; otherwise the custom entry gets the check icon.
        val customIcon = if (expanded) R.drawable.ic_semaine else R.drawable.ic_coche
        val onCustomClick = remember(onCustom) { CustomRecurrenceAction(21, onCustom) }
        // The custom entry goes last, after the separator, and onDismiss is handed to the menu for
        // closing.
        ActionMenu(items + ActionItem(customLabel, customIcon, onCustomClick, 4), onDismiss)
    }
}
