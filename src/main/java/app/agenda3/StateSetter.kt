/*
 * A callback that writes the incoming value, chosen by kind, into two states. It sets a string and
 * raises a flag, stores layout bounds and position or position and width, or sets a date and moves
 * to the RAPPEL_HEURE step.
 */
package app.agenda3

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.positionInRoot
import app.screens.ReminderStep
import java.time.LocalDate

class StateSetter(
	val primary: MutableState<*>,
	val secondary: MutableState<*>,
	val kind: Int
) : (Any?) -> Any {
	@Suppress("UNCHECKED_CAST")
	override operator fun invoke(value: Any?): Any {
		val first = primary as MutableState<Any?>
		val second = secondary as MutableState<Any?>
		when (kind) {
			0 -> {
				first.value = value as String
				second.value = true
			}
			1 -> {
				first.value = value as String
				second.value = true
			}
			2 -> {
				val coordinates = value as LayoutCoordinates
				first.value = coordinates.boundsInRoot()
				second.value = coordinates.positionInRoot()
			}
			3 -> {
				val coordinates = value as LayoutCoordinates
				first.value = coordinates.positionInRoot()
				// size is in pixels, converted to Float.
				second.value = coordinates.size.width.toFloat()
			}
			else -> {
				first.value = value as LocalDate
				second.value = ReminderStep.RAPPEL_HEURE
			}
		}
		return Unit
	}

}
