/*
 * Plays two roles over the same two state holders, chosen by kind. Kind 0 is composable content
 * that shows the capitalized date from dateState as a clickable row whose click runs a
 * ShowDialogAction on deliverableState. Any other kind is a callback that stores the given string
 * and sets the deliverable type to LIVRABLE_VALEUR.
 */
package app.forms

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import si.velmelio.app.taches.TaskDeliverableType
import java.time.LocalDate

class DeliverableFieldState(
    val dateState: MutableState<Any?>,
    val deliverableState: MutableState<Any?>,
    val kind: Int,
) : (Any?, Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(first: Any?, second: Any?) {
        when (kind) {
            0 -> {
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    val text = FormWidgets.formatDateCapitalized(dateState.value as LocalDate?)
                    var onClick = composer.rememberedValue()
                    // The action is remembered with no keys, so the ShowDialogAction created on
                    // first composition is reused for as long as this call site lives.
                    if (onClick === Composer.Empty) {
                        onClick = ShowDialogAction(deliverableState, 13)
                        composer.updateRememberedValue(onClick)
                    }
                    FormWidgets.clickableRow(text, false, null, null, null, onClick as () -> Unit, composer, 196656, 28)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val text = first as String
                dateState.value = text
                deliverableState.value = TaskDeliverableType.LIVRABLE_VALEUR
            }
        }
    }
}
