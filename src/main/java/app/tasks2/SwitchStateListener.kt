/*
 * Listens for changes of a p1.q_2 value and saves the pending key and value through editTitle when
 * the tracked flag goes from true to false.
 */
package app.tasks2

import androidx.compose.runtime.MutableState

class SwitchStateListener(
    private val presenter: TaskViewModel,
    private val flagState: MutableState<Boolean>,
    private val keyState: MutableState<String>,
    private val valueState: MutableState<String>,
    private val variant: Int
) : (p1.q_2) -> Unit {

    // Saves the pending edit once the state turns from set to unset
    override fun invoke(checked: p1.q_2) {

        if (flagState.value && !(checked as p1.r_2).a())
            presenter.editTitle(
                keyState.value,
                valueState.value,
                false
            )

        // The flag is updated after the check, so the next call compares against this value.
        flagState.value = (checked as p1.r_2).a()

    }
}
