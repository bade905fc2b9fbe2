/*
 * Shows an outlined, fixed-width button whose label comes from a string resource and whose press
 * runs the given callback; it is built first and then invoked as a composable, and the mode only
 * changes the top padding.
 */
package app.fleet

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import si.velmelio.app.R

class AddSpaceButton(private val onAdd: () -> Unit, private val mode: Int) {
    @Composable
    operator fun invoke() {
        // Mode 0 gets 16dp of top padding and any other value gets 8dp, while the start padding
        // and width stay the same; the fleet list uses 0 under the table and 1 under the grouped
        // list.
        when (mode) {
            0 -> OutlinedButton(onAdd, Modifier.padding(start = 12.dp, top = 16.dp).width(146.dp)) {
                Text(stringResource(R.string.fl_nouvel_espace))
            }

            else -> OutlinedButton(onAdd, Modifier.padding(start = 12.dp, top = 8.dp).width(146.dp)) {
                Text(stringResource(R.string.fl_nouvel_espace))
            }
        }
    }
}
