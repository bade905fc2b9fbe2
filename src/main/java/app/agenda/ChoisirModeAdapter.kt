/*
 * Lets a caller needing an (Agenda.Mode) -> Unit forward each chosen mode to choisirMode with the
 * held context and state.
 */
package app.agenda

import android.content.Context
import androidx.compose.runtime.MutableState
import app.model.Agenda

class ChoisirModeAdapter(
    private val context: Context,
    private val modeState: MutableState<Agenda.Mode>
) : (Agenda.Mode) -> Unit {
    override fun invoke(p1: Agenda.Mode) {
        choisirMode(context, modeState, p1)
    }
}
