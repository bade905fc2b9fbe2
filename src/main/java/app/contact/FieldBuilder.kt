/*
 * Renders one text input for a contact field chosen by kind and wires it to a FieldUpdater, which
 * saves the entered text through ContactViewModel. The displayed text lives in the caller-owned
 * valueState, and each onValueChange overwrites it. Saving happens only through the updater.
 */
package app.contact

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import app.tasks.TextInputField
import app.ui.handlers.ChampScope
import si.velmelio.app.R

/** Champs de saisie du contact : rôle, lien ou tags selon [kind]. */
class FieldBuilder(private val valueState: MutableState<String>, private val viewModel: ContactViewModel, private val kind: Int) {
    /**
     * This is an extension on ChampScope, so it can only be called where such a receiver is in
     * scope.
     */
    @Composable
    fun ChampScope.Build() {
        // Any kind other than 0 or 1 gives an unlabeled tags field handled by FieldUpdater kind 6.
        when (kind) {
            // The role field uses sentence capitalization and is saved by FieldUpdater kind 3,
            // which trims it.
            0 -> TextInputField(
                value = valueState.value,
                onValueChange = { valueState.value = it },
                label = stringResource(R.string.cts_role_indice),
                options = KeyboardOptions(capitalization = KeyboardCapitalization.Sentences),
                updater = FieldUpdater(viewModel, 3),
            )

            // The link field uses a URI keyboard and is saved by FieldUpdater kind 4, which also
            // trims it.
            1 -> TextInputField(
                value = valueState.value,
                onValueChange = { valueState.value = it },
                label = stringResource(R.string.cts_lien_indice),
                options = KeyboardOptions(keyboardType = KeyboardType.Uri),
                updater = FieldUpdater(viewModel, 4),
            )

            else -> TextInputField(
                value = valueState.value,
                onValueChange = { valueState.value = it },
                updater = FieldUpdater(viewModel, 6),
            )
        }
    }
}
