/*
 * Supplies the button row of a confirmation sheet as an object that Compose calls with a RowScope,
 * and kind picks the layout. Cancel calls onCancel directly, while confirm goes through a
 * remembered ConfirmAction that holds both callbacks.
 */
package app.tasks

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.routes.ConfirmAction
import si.velmelio.app.R

/**
 * Button rows of the confirmation sheets: [kind] 0 fills the window sheet, any other value the form sheet.
 */
class ConfirmDialogContent(
    private val onCancel: () -> Unit,
    private val confirmLabel: String,
    private val isDestructive: Boolean,
    private val onConfirm: () -> Unit,
    private val kind: Int,
) : @Composable RowScope.() -> Unit {

    @Composable
    override fun invoke(scope: RowScope) {
        when (kind) {
            0 -> {
                // Modifier.weight is a RowScope extension, hence with(scope); this weight-1 spacer
                // takes all leftover width and so packs both buttons at the row's end.
                Spacer(with(scope) { Modifier.weight(1f) })
                ShortcutRow(
                    text = stringResource(R.string.annuler),
                    onClick = onCancel,
                )
                // Keyed on both callbacks, so one ConfirmAction survives recompositions and is
                // rebuilt only when onCancel or onConfirm changes.
                val confirmAction = remember(onCancel, onConfirm) { ConfirmAction(onCancel, onConfirm, 5) }
                ShortcutRow(
                    text = confirmLabel,
                    enabled = !isDestructive,
                    dim = isDestructive,
                    onClick = confirmAction,
                )
            }

            else -> {
                Key(
                    keyLabel = stringResource(R.string.fe_annuler),
                    onKey = onCancel,
                )
                // Placed between the keys, this spacer pushes cancel to the start and confirm to
                // the end.
                Spacer(with(scope) { Modifier.weight(1f) })
                val confirmAction = remember(onCancel, onConfirm) { ConfirmAction(onCancel, onConfirm, 8) }
                Key(
                    keyLabel = confirmLabel,
                    enabled = !isDestructive,
                    dim = isDestructive,
                    onKey = confirmAction,
                )
            }
        }
    }
}
