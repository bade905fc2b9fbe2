/*
 * Renders one milestone date text field and wires its edits to storage. invoke picks the start or
 * end label from variant, shows the current text of state, and gives the text field a
 * DateFieldHandler that writes new values back. The handler is cached between calls and rebuilt
 * only when an input reports a change.
 */
package app.forms

import androidx.compose.runtime.MutableState
import app.edit.ObjectiveRepository
import app.i18n.LocalizedText
import app.model.Milestone
import app.model.Page
import storage.AppPreferences
import si.velmelio.app.R

class DateField(
    val variant: Int,
    val milestone: Milestone?,
    val page: Page,
    val prefs: AppPreferences,
    val fieldName: String,
    val state: MutableState<String>,
) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(m: Any?, composerArg: Any?, changedBits: Any?): Any? {
        val modifier = m as k1.r_2
        val composer = composerArg as y0.r_2
        var changed = changedBits as Int
        // If bits 2 and 4 (mask 6) are both clear, the modifier's result is folded in: 4 when
        // composer.f(modifier) returns true, else 2.
        if ((changed and 6) == 0) {
            changed = changed or (if (composer.f(modifier)) 4 else 2)
        }
        // Worked: changed 18 gives 18 and 0x13 = 18, so false is passed; changed 4 gives 0, so
        // true.
        if (composer.R(changed and 1, (changed and 0x13) != 18)) {
            val label = when (variant) {
                0 -> LocalizedText.string(R.string.fe_debut, composer)
                else -> LocalizedText.string(R.string.fe_fin, composer)
            }
            val value = state.value
            // Uses or rather than ||, so all four checks always run; state is not among them, so a
            // cached handler keeps the state it was built with.
            val inputsChanged =
                composer.f(milestone) or composer.h(prefs) or composer.h(page) or composer.f(fieldName)
            var onValueChange = composer.O()
            if (inputsChanged || onValueChange === y0.n_2.a) {
                // The end date is stored by the handler's third variant
                onValueChange = DateFieldHandler(if (variant == 0) 0 else 2, milestone, page, prefs, fieldName, state)
                composer.k0(onValueChange)
            }
            ObjectiveRepository.textField(
                label,
                value,
                null,
                modifier,
                onValueChange as (Any?) -> Unit,
                composer,
                (changed shl 9) and 7168,
                4,
            )
        } else {
            composer.U()
        }
        return Unit
    }
}
