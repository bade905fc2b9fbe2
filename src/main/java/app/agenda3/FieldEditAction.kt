/*
 * Gathers the arguments for one of two click actions into untyped fields, whose meaning depends on
 * which constructor set kind. Kind 0 builds a {"personne": id} payload and launches a
 * PersonRequestTask on the given scope, guarded by a busy flag. Kind 1 checks the URL, text or
 * colour that the type needs and shows the matching error message on the page. Otherwise it
 * submits a JSON body for the space through the page view model, with onDone wrapped in a
 * DoneCallback.
 */
package app.agenda3

import android.content.Context
import androidx.compose.runtime.MutableState
import app.cockpit.AppContainer
import app.colors.ColorInput
import app.donnees.api.MembreEquipe
import app.model.Space
import app.pages.DoneCallback
import app.forms.PageViewModel
import app.state.PageBinding
import app.tasks.ScopedTextLauncher
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

// Deux actions partagent cette classe : 0 ouvre la fiche d'un membre,
// 1 valide puis enregistre un champ.
class FieldEditAction : () -> Any {
	/**
	 * 0 or 1, fixed by the constructor; invoke treats every value other than 0 as kind 1.
	 */
	val kind: Int
	/**
	 * The member in kind 0, the type string in kind 1.
	 */
	val subject: Any?
	val owner: Any?
	val gateState: MutableState<*>
	/**
	 * The AppContainer in kind 0, the colour error message in kind 1.
	 */
	val provider: Any?
	val textState: MutableState<*>
	val colorState: MutableState<*>
	/**
	 * linkPart and textPart hold the title and detail states in kind 0, and the link and text
	 * error messages in kind 1.
	 */
	val linkPart: Any?
	val textPart: Any?
	val target: Any?
	val completion: Any?

	constructor(
		membre: MembreEquipe,
		scope: CoroutineScope,
		busy: MutableState<*>,
		container: AppContainer,
		panelState: MutableState<*>,
		messageState: MutableState<*>,
		titleState: MutableState<*>,
		detailState: MutableState<*>,
		launcher: ScopedTextLauncher,
		context: Context
	) {
		// Kind 0 stores the panel and message states in textState and colorState, which go to the
		// task as they are.
		kind = 0
		subject = membre
		owner = scope
		gateState = busy
		provider = container
		textState = panelState
		colorState = messageState
		linkPart = titleState
		textPart = detailState
		target = launcher
		completion = context
	}

	constructor(
		type: String,
		binding: PageBinding,
		linkMessage: String,
		textMessage: String,
		colorMessage: String,
		space: Space,
		urlState: MutableState<*>,
		textState: MutableState<*>,
		colorState: MutableState<*>,
		onDone: () -> Any?
	) {
		// In kind 1, gateState holds the URL state and target holds the space.
		kind = 1
		subject = type
		owner = binding
		linkPart = linkMessage
		textPart = textMessage
		provider = colorMessage
		target = space
		gateState = urlState
		this.textState = textState
		this.colorState = colorState
		completion = onDone
	}

	@Suppress("UNCHECKED_CAST")
	override fun invoke(): Any {
		when (kind) {
			0 -> {
				val membre = subject as MembreEquipe
				val scope = owner as CoroutineScope
				val container = provider as AppContainer
				val titleState = linkPart as MutableState<*>
				val detailState = textPart as MutableState<*>
				val launcher = target as ScopedTextLauncher
				val context = completion as Context
				val payload = buildJsonObject { put("personne", membre.id) }
				val busy = gateState as MutableState<Boolean>
				// Une seule requête à la fois
				if (!busy.value) {
					busy.value = true
					scope.launch(
						block = PersonRequestTask(container, payload, textState, colorState, titleState, detailState, launcher, context, busy, null)
					)
				}
				return Unit
			}
			else -> {
				val type = subject as String
				val page = (owner as PageBinding).viewModel as PageViewModel
				val linkMessage = linkPart as String
				val textMessage = textPart as String
				val colorMessage = provider as String
				val space = target as Space
				val onDone = completion as () -> Any?
				if (type == "lien") {
					val url = (gateState.value as String).trim()
					if (!Regex("^https?://").containsMatchIn(url)) {
						PageViewModel.showError(page, linkMessage)
						return Unit
					}
				}
				// Blank text is rejected only for "texte"; the other types may send an empty
				// texte.
				if (type == "texte" && (textState.value as String).isBlank()) {
					PageViewModel.showError(page, textMessage)
				} else if (type == "couleur" && !ColorInput.isValid(colorState)) {
					PageViewModel.showError(page, colorMessage)
				} else {
					val spaceId = space.id
					val body = buildJsonObject {
						// texte is always sent, trimmed, whatever the type.
						put("texte", (textState.value as String).trim())
						if (type == "couleur") {
							// Locale.ROOT lowercasing turns " #FFAA00" into "#ffaa00" for any
							// device language.
							put("couleur", (colorState.value as String).trim().lowercase(Locale.ROOT))
						}
						if (type == "lien") {
							put("url", (gateState.value as String).trim())
						}
						put("type", type)
					}
					// Sent only after every check for the type has passed.
					page.submit(spaceId, body, DoneCallback(onDone, 2))
				}
				return Unit
			}
		}
	}

}
