package app.fleet

import androidx.compose.foundation.layout.a_2
import androidx.compose.foundation.layout.d_2
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.components.ActionButton
import app.ui.components.localizedString
import si.velmelio.app.R

/**
 * Mode 0 puts 16 above the button; any other mode puts 8. Both use the same text, action and 146
 * size.
 */
class AddSpaceButton(private val onAdd: () -> Unit, private val mode: Int) {
    @Composable
    operator fun invoke() {
        when (mode) {
            0 -> ActionButton(
                text = localizedString(R.string.fl_nouvel_espace),
                onClick = onAdd,
                modifier = d_2.n(a_2.o(Modifier, 12f, 16f, 0.0F, 0.0F, 12), 146f),
            )

            else -> ActionButton(
                text = localizedString(R.string.fl_nouvel_espace),
                onClick = onAdd,
                modifier = d_2.n(a_2.o(Modifier, 12f, 8f, 0.0F, 0.0F, 12), 146f),
            )
        }
    }
}
