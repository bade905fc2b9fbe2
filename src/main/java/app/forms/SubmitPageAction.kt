/*
 * Form submit handler. It reads five shared states, validates them, builds a JSON object and hands
 * it to the view model's createPage, with onDone wrapped in an AfterSaveAction. The same states
 * carry different fields per mode: keyState holds the key in mode 0 and the start in other modes,
 * unitState the unit or the end, natureState the nature or the status, and sensState the direction
 * or the note. A failed check shows a message and returns without saving. owner.value must be a
 * PageViewModel, or the cast throws.
 */
package app.forms

import androidx.compose.runtime.MutableState
import app.model.Page
import storage.AppPreferences
import java.util.regex.Pattern
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Valide le formulaire puis enregistre l'élément dans la page.
 * Mode 0 : libellé, clé, unité, nature, sens ; autre mode : titre, début, fin, statut, note.
 */
class SubmitPageAction(
    private val owner: AppPreferences,
    private val emptyError: String,
    private val invalidError: String,
    private val page: Page,
    private val labelState: MutableState<String?>,
    private val keyState: MutableState<String?>,
    private val unitState: MutableState<String?>,
    private val natureState: MutableState<String?>,
    private val sensState: MutableState<String?>,
    private val onDone: () -> Unit,
    private val mode: Int,
) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> {
                val viewModel = owner.value as PageViewModel
                // labelState and keyState must be non-null here, since !! throws otherwise.
                val keyword = this.labelState.value!!.trim()
                var alias = this.keyState.value!!.trim()
                // An empty key falls back to a slug of the untrimmed label. This is computed
                // before the empty-label check below.
                if (alias.isEmpty()) {
                    alias = ReportUtils.slugify(this.labelState.value!!)
                }
                if (keyword.isEmpty()) {
                    viewModel.showMessage(this.emptyError)
                    return
                }
                // The key needs 1 to 40 characters, starting with a lowercase letter or digit,
                // followed by lowercase letters, digits, '_' or '-'. For example, "poids_kg"
                // passes, while "Poids" and "_x" fail.
                val aliasPattern = Pattern.compile("^[a-z0-9][a-z0-9_-]{0,39}\$")
                if (!aliasPattern.matcher(alias).matches()) {
                    viewModel.showMessage(this.invalidError)
                    return
                }
                val projectId = this.page.id
                val request = buildJsonObject {
                    put("libelle", keyword)
                    put("cle", alias)
                    // The unit is trimmed and cut to its first 20 characters; unitState must be
                    // non-null.
                    put("unite", JsonPrimitive(unitState.value!!.trim().take(20)))
                    put("points", JsonArray(emptyList()))
                    // A null nature or direction is sent as JSON null.
                    put("nature", natureState.value)
                    put("sens", sensState.value)
                }

                viewModel.createPage(projectId, request, AfterSaveAction(this.onDone, 3))
            }
            else -> {
                val viewModel = owner.value as PageViewModel
                val title = this.labelState.value!!.trim()
                if (title.isEmpty()) {
                    viewModel.showMessage(this.emptyError)
                    return
                }
                // Le début ne peut pas suivre la fin
                if (this.keyState.value != null && this.unitState.value != null) {
                    // Start and end are compared as plain strings, so the check follows character
                    // order. It runs only when both are set, and an equal pair passes.
                    if (this.keyState.value!! > this.unitState.value!!) {
                        viewModel.showMessage(this.invalidError)
                        return
                    }
                }
                val projectId = this.page.id
                val request = buildJsonObject {
                    put("titre", title)
                    // Any missing start, end, status or note is sent as JSON null.
                    put("debut", keyState.value)
                    put("fin", unitState.value)
                    put("statut", natureState.value)
                    put("note", sensState.value)
                }

                viewModel.createPage(projectId, request, AfterSaveAction(this.onDone, 5))
            }
        }
    }
}
