/*
 * Acts as a change callback for the fleet screen, doing one of two jobs chosen by which public
 * constructor built it. The view kind stores the chosen view name in its state and in the "flotte"
 * preferences under "vue". The sort kind works out the next sort for a clicked column, saves it
 * under "tri" as "key:direction", or removes it, and then stores it in its state.
 */
package app.fleet

import android.content.Context
import androidx.compose.runtime.MutableState
import app.model.ProjectSummaries
import app.model.Sort

class FleetChangeHandler private constructor(
    private val kind: Int,
    private val context: Context,
    private val state: MutableState<Any?>,
) : (Any?) -> Unit {

    /**
     * Takes the view state, giving kind 0. The two constructors list their arguments in opposite
     * orders because both state types erase to MutableState, so the same order would clash on the
     * JVM.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(context: Context, state: MutableState<String>) : this(0, context, state as MutableState<Any?>)

    /**
     * Takes the sort state, giving kind 1.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(state: MutableState<Sort?>, context: Context) : this(1, context, state as MutableState<Any?>)

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // The value must be a String, or the cast throws before anything is saved.
                state.value = value as String
                context.getSharedPreferences("flotte", 0)
                    .edit().putString("vue", value).apply()
            }

            else -> {
                val column = value as String
                val current = state.value as Sort?
                val firstDirection = if (column in ProjectSummaries.countMetrics) "desc" else "asc"
                // On the sorted column: the first click flips the direction, the next one clears the sort.
                val updated = if (current != null && current.key == column) {
                    // For a count column the cycle is desc, then asc, then cleared: with current
                    // desc (the first direction) the result is asc, and with current asc the
                    // takeIf gives null. Other columns run asc, desc, then cleared.
                    current.direction.takeIf { it == firstDirection }
                        ?.let { Sort(column, if (it == "asc") "desc" else "asc") }
                } else {
                    Sort(column, firstDirection)
                }
                // A null sort passes null to putString, which removes the "tri" entry instead of
                // saving text.
                context.getSharedPreferences("flotte", 0)
                    .edit()
                    .putString("tri", updated?.let { "${it.key}:${it.direction}" })
                    .apply()
                // The state is set only after the preference write has been queued, since apply
                // writes in the background.
                state.value = updated
            }
        }
    }
}
