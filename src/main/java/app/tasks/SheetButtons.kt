/*
 * Lays out the cancel and confirm buttons of a sheet footer inside a RowScope that the caller
 * supplies. Invoking an instance emits a weighted spacer, then a cancel shortcut and a primary
 * confirm shortcut.
 */
package app.tasks

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import si.velmelio.app.R

/* `0` : annuler et valider avec le libellé donné ; sinon annuler et « continuer », actif dès que le texte n'est pas vide. */
class SheetButtons(private val cancelAction: () -> Unit, private val confirmLabel: String, private val confirmAction: () -> Unit, private val kind: Int) {

    @Composable
    operator fun invoke(scope: RowScope) {
        // weight is a RowScope extension, so the body runs with the scope as receiver; the spacer
        // takes all free width and pushes both buttons to the row's end.
        with(scope) {
            when (kind) {
                0 -> {
                    Spacer(Modifier.weight(1f))
                    ShortcutRow(stringResource(R.string.annuler), onClick = cancelAction)
                    ShortcutRow(confirmLabel, primary = true, onClick = confirmAction)
                }
                else -> {
                    Spacer(Modifier.weight(1f))
                    ShortcutRow(stringResource(R.string.annuler), onClick = cancelAction)
                    // In this branch confirmLabel only decides whether the button is enabled; the
                    // visible label is always the resource string.
                    ShortcutRow(stringResource(R.string.sup_continuer), primary = true, enabled = confirmLabel.length > 0, onClick = confirmAction)
                }
            }
        }
    }
}
