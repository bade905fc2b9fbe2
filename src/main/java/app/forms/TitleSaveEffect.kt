/*
 * Saves an edited goal title (kind 0) or unit (any other kind) when the effect runs. It sends a
 * one-key JSON patch through the session's updateEntry only if the trimmed text differs, skipSave
 * is false and a goal exists.
 */
package app.forms

import androidx.compose.runtime.MutableState
import app.common.LocalizedText
import app.model.Goal
import app.model.Page
import storage.AppPreferences
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class TitleSaveEffect(
    private val kind: Int,
    private val original: Goal?,
    private val pageId: Page,
    private val dispatcher: AppPreferences,
    private val key: String,
    private val state: MutableState<String>,
    private val skipSave: Boolean,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                if (!skipSave && state.value.trim() != original?.title) {
                    // A blank title is stored as the localized "Sans titre" or "Untitled" instead
                    // of an empty string.
                    val ent = state.value.trim().ifEmpty {
                        LocalizedText.pick("Sans titre", "Untitled")
                    }
                    val content = buildJsonObject {
                        put("titre", ent)
                    }
                    // With a null goal the text still counts as changed, but nothing is sent.
                    // Otherwise the session must be a TaskController or this cast throws.
                    if (original != null) {
                        (dispatcher.session as TaskController).updateEntry(
                            pageId.projectId,
                            original.id,
                            content,
                            key,
                        )
                    }
                }
            }
            else -> {
                if (!skipSave && state.value.trim() != original?.unit) {
                    val content = buildJsonObject {
                        put("unite", state.value.trim())
                    }
                    // Unlike the title, a blank unit is sent as an empty string with no fallback.
                    if (original != null) {
                        (dispatcher.session as TaskController).updateEntry(
                            pageId.projectId,
                            original.id,
                            content,
                            key,
                        )
                    }
                }
            }
        }
    }
}
