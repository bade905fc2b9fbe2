/*
 * Shows one plus-icon IconButton in a row. Mode 0 uses one string resource and
 * ClickActionDispatcher code 7, and every other mode uses another string and code 6. The button is
 * always enabled and never loading. The click handler is remembered per owner and pageInfo, so
 * recompositions reuse the same dispatcher until one of them changes.
 */
package app.forms

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.model.Page
import storage.AppPreferences
import si.velmelio.app.R

class AddButtonContent(
    private val owner: AppPreferences,
    private val pageInfo: Page,
    private val mode: Int,
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        when (mode) {
            0 -> {
                val label = stringResource(R.string.bu_ligne)
                // Mode needs no remember key: each when branch has its own remember slot, and mode
                // is fixed for the instance.
                val onClick = remember(owner, pageInfo) { ClickActionDispatcher(owner, pageInfo, 7) }
                IconButton(
                    onClick = onClick,
                    label = label,
                    icon = R.drawable.ic_plus,
                    enabled = true,
                    loading = false,
                )
            }
            else -> {
                val label = stringResource(R.string.ob_objectif)
                val onClick = remember(owner, pageInfo) { ClickActionDispatcher(owner, pageInfo, 6) }
                IconButton(
                    onClick = onClick,
                    label = label,
                    icon = R.drawable.ic_plus,
                    enabled = true,
                    loading = false,
                )
            }
        }
    }
}
