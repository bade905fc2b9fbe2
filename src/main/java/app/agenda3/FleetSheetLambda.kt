/*
 * Renders one of two sheet bodies by tag: tags 0 to 2 put a full-width confirm button at the foot
 * of a column, and any other tag shows the empty fleet state. For tags 0 to 2 the scope must be a
 * ColumnScope.
 */
package app.agenda3

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.tasks.DialogButtons
import app.tasks.TaskComposables
import si.velmelio.app.R

internal class FleetSheetLambda(private val onAction: (() -> Unit)?, private val tag: Int) {
    @Composable
    operator fun invoke(scope: Any?) { when (tag) {
        0 -> (scope as ColumnScope).DialogFrame(R.string.cnx_c_est_note, onAction)
        1 -> (scope as ColumnScope).DialogFrame(R.string.cnx_c_est_fait, onAction)
        // Tags 1 and 2 render the same label and button.
        2 -> (scope as ColumnScope).DialogFrame(R.string.cnx_c_est_fait, onAction)
        else -> {
            val title = stringResource(R.string.fl_vide_titre)
            val body = stringResource(R.string.fl_vide_texte)
            // Without an action the empty state gets no button label.
            val actionLabel = if (onAction == null) null else stringResource(R.string.fl_creer_espace)
            TaskComposables.emptyState(R.drawable.ic_flotte, title, body, actionLabel, onAction = onAction)
        }
    } }
}

// Pushes the confirm button to the bottom of the sheet
@Composable
private fun ColumnScope.DialogFrame(label: Int, onClick: (() -> Unit)?) {
    // The weighted spacer takes all free height, so the column needs bounded height for this to
    // work.
    Spacer(Modifier.weight(1f))
    DialogButtons.primary(text = stringResource(label), fullWidth = true, onClick = onClick)
}
