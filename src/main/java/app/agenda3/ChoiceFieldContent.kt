/*
 * Supplies four composable bodies, picked by kind, each bound to one MutableState<String>. Kinds 0
 * to 2 render a list of (code, label) pairs with the current value selected. Picking an option
 * goes to a StateUpdater that is remembered once per call site. Kind 0 also prints a sentence
 * describing the current choice. Any other kind shows a no-results panel whose clear action is a
 * StateAction. Each body runs only when the Compose changed flags require it; otherwise it skips
 * to the end of its group.
 */
package app.agenda3

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.model.ChoiceCatalog
import app.screens.StateAction
import app.tasks.EmptyStates
import app.tasks.FormControls
import app.tasks.SegmentedControls
import app.ui.handlers.LocalizedText
import java.util.Locale
import si.velmelio.app.R

class ChoiceFieldContent(
	val state: MutableState<String>,
	val kind: Int
) : (Any?, Any?, Any?) -> Any {
	@Suppress("UNCHECKED_CAST")
	override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any {
		// rememberedValue returns this sentinel on the first composition, so an identity check
		// against it creates each handler only once.
		val empty = Composer.Empty
		when (kind) {
			0 -> {
				val composer = composerArg as Composer
				val changed = changedArg as Int
				// Runs the body unless the changed flags report unchanged parameters with skipping
				// allowed; bit 1 is passed on as the force flag.
				if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
					// toList keeps the map's insertion order, so "niveau" is listed before "flux".
					val options = mapOf(
						"niveau" to LocalizedText.pick("Un niveau", "A level"),
						"flux" to LocalizedText.pick("Un flux", "A flow"),
					).toList()
					val selected = state.value
					var onSelect = composer.rememberedValue()
					// Later compositions reuse the stored StateUpdater, so the control gets the
					// same callback instance each time.
					if (onSelect === empty) {
						onSelect = StateUpdater(state, 4)
						composer.updateRememberedValue(onSelect)
					}
					SegmentedControls.segmented(options, selected, null, null, null, onSelect as (String) -> Unit, composer, 196608, 28)
					// A value with no entry falls back to "" through the elvis operator.
					var description = mapOf(
						"niveau" to LocalizedText.pick("se lit \u00e0 sa derni\u00e8re valeur : un MRR, des abonn\u00e9s, une note",
							"reads as its latest value: MRR, subscribers, a rating"),
						"flux" to LocalizedText.pick("s'additionne jour apr\u00e8s jour : des visiteurs, des commandes, les ventes du jour",
							"adds up day after day: visitors, orders, daily sales"),
					)[state.value] ?: ""
					// The guard keeps description[0] from throwing on an empty string; for example
					// "reads as its latest value..." becomes "Reads as its latest value...".
					if (description.isNotEmpty()) {
						description = description[0].uppercase(Locale.ROOT) + description.substring(1)
					}
					HintText.show(description + ".", 0L, null, composer, 0, 6)
				} else {
					composer.skipToGroupEnd()
				}
			}
			1 -> {
				val composer = composerArg as Composer
				val changed = changedArg as Int
				if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
					// Four interval codes, listed in this order; state.value holds one of the
					// keys.
					val options = mapOf(
						"15min" to LocalizedText.pick("Tous les quarts d'heure", "Every 15 minutes"),
						"1h" to LocalizedText.pick("Toutes les heures", "Every hour"),
						"6h" to LocalizedText.pick("Toutes les six heures", "Every six hours"),
						"1j" to LocalizedText.pick("Chaque jour", "Every day"),
					).toList()
					val selected = state.value
					var onSelect = composer.rememberedValue()
					if (onSelect === empty) {
						onSelect = StateUpdater(state, 6)
						composer.updateRememberedValue(onSelect)
					}
					FormControls.choiceMenu(options, selected, null, onSelect as (String) -> Unit, composer, 3072)
				} else {
					composer.skipToGroupEnd()
				}
			}
			2 -> {
				val composer = composerArg as Composer
				val changed = changedArg as Int
				if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
					// Follows the order of ChoiceCatalog.codes; getValue throws
					// NoSuchElementException if a code has no label.
					val options = ChoiceCatalog.codes.map { code ->
						code to ChoiceCatalog.labels().getValue(code)
					}
					val selected = state.value
					var onSelect = composer.rememberedValue()
					if (onSelect === empty) {
						onSelect = StateUpdater(state, 21)
						composer.updateRememberedValue(onSelect)
					}
					FormControls.choiceMenu(options, selected, null, onSelect as (String) -> Unit, composer, 3072)
				} else {
					composer.skipToGroupEnd()
				}
			}
			else -> {
				val composer = composerArg as Composer
				val changed = changedArg as Int
				if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
					val title = LocalizedText.string(R.string.recherche_aucun, composer)
					// The trimmed state value is the only argument to the format string.
					val body = LocalizedText.format(R.string.recherche_aucun_texte, arrayOf<Any>(state.value.trim()), composer)
					val actionLabel = LocalizedText.string(R.string.recherche_effacer, composer)
					val stateChanged = composer.changed(state)
					var onClear = composer.rememberedValue()
					// Unlike the other kinds, the clear handler is rebuilt when composer.changed
					// reports a different state object, so it never clears an old state.
					if (stateChanged || onClear === empty) {
						onClear = StateAction(state, 9)
						composer.updateRememberedValue(onClear)
					}
					EmptyStates.show(R.drawable.ic_recherche, title, body, actionLabel, true, onClear as () -> Unit, null, composer, 24576, 64)
				} else {
					composer.skipToGroupEnd()
				}
			}
		}
		return Unit
	}

}
