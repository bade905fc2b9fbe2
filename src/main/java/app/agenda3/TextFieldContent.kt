/*
 * Supplies three composable bodies, picked by kind, that share a text state and a busy flag. They
 * are a name field, an email field with the email keyboard, and a form section whose content is a
 * SectionContent. The fields are disabled while busy is true and send edits to a StateUpdater
 * remembered once per call site. Each body runs only when the changed flags require it.
 */
package app.agenda3

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import app.pages.FormSection
import app.pages.SectionContent
import app.tasks.FormControls
import app.ui.handlers.LocalizedText
import si.velmelio.app.R

class TextFieldContent(
	val textState: MutableState<String>,
	val busyState: MutableState<Boolean>,
	val kind: Int
) : (Any?, Any?, Any?) -> Any {
	@Suppress("UNCHECKED_CAST")
	override fun invoke(receiver: Any?, composerArg: Any?, changedArg: Any?): Any {
		when (kind) {
			0 -> {
				val composer = composerArg as Composer
				val changed = changedArg as Int
				if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
					val value = textState.value
					var onChange = composer.rememberedValue()
					if (onChange === Composer.Empty) {
						onChange = StateUpdater(textState, 7)
						composer.updateRememberedValue(onChange)
					}
					FormControls.textField(value, onChange as (String) -> Unit, null, LocalizedText.string(R.string.eq_nom_indice, composer), null, 0, 0.0f, null,
						!busyState.value, null, false, null, composer, 48, 0, 3828)
				} else {
					composer.skipToGroupEnd()
				}
			}
			1 -> {
				val composer = composerArg as Composer
				val changed = changedArg as Int
				if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
					val value = textState.value
					val hint = LocalizedText.string(R.string.eq_email_indice, composer)
					// Read on each composition, so the field turns on again as soon as the busy
					// flag clears.
					val enabled = !busyState.value
					val keyboard = KeyboardOptions(keyboardType = KeyboardType.Email)
					var onChange = composer.rememberedValue()
					if (onChange === Composer.Empty) {
						onChange = StateUpdater(textState, 8)
						composer.updateRememberedValue(onChange)
					}
					FormControls.textField(value, onChange as (String) -> Unit, null, hint, keyboard, 0, 0.0f, null, enabled, null, false, null, composer, 24624, 0,
						3812)
				} else {
					composer.skipToGroupEnd()
				}
			}
			else -> {
				// In this kind the receiver is the Modifier, not a scope.
				val modifier = receiver as Modifier
				val composer = composerArg as Composer
				var changed = changedArg as Int
				// When the caller leaves the modifier's change bits at 0, they are computed here:
				// 4 if composer.changed finds a new modifier, 2 if it is the same.
				if ((changed and 6) == 0) {
					changed = changed or (if (composer.changed(modifier)) 4 else 2)
				}
				// The mask also covers the modifier bits, so the body is skipped only when they
				// read 2 (unchanged) and skipping is allowed.
				if (composer.shouldExecute((changed and 0x13) != 18, changed and 1)) {
					// rememberComposableLambda with a fixed key keeps one lambda instance across
					// recompositions. The shift by 3 moves the modifier's change bits into the
					// next parameter slot.
					FormSection.field(LocalizedText.string(R.string.fe_jour, composer), modifier,
						rememberComposableLambda(-384616483, true, SectionContent(textState, busyState, 0), composer),
						composer, changed shl 3 and 0x70 or 0x180, 0)
				} else {
					composer.skipToGroupEnd()
				}
			}
		}
		return Unit
	}

}
