package app.forms

import androidx.compose.runtime.MutableState
import app.model.Page
import app.model.PageElement
import storage.AppPreferences
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** [kind] 0 enregistre le titre, sinon la note. */
class SaveTextAction(
    private val kind: Int,
    private val element: PageElement?,
    private val page: Page,
    private val store: AppPreferences,
    private val parentId: String,
    private val textState: MutableState<String>,
    private val readOnly: Boolean,
) : () -> Unit {
    /**
     * Nothing is saved in read-only mode or when the value is unchanged.
     */
    override fun invoke() {
        when (kind) {
            0 -> if (!readOnly) {
                val title = textState.value.trim()
                // The trimmed title is compared, so changes that only add surrounding spaces are
                // not saved.
                if (title != element?.title) {
                    val newTitle = textState.value.trim()
                    val json = buildJsonObject {
                        // A blank title is stored as the localized "Untitled" text rather than an
                        // empty string.
                        put("titre", if (newTitle.length == 0) localized("Sans titre", "Untitled") else newTitle)
                    }
                    saveElement(element, store, page, parentId, json)
                }
            }
            else -> if (!readOnly) {
                // The note is saved untrimmed, so whitespace-only edits count as changes.
                if (textState.value != element?.note) {
                    val json = buildJsonObject { put("note", textState.value) }
                    saveElement(element, store, page, parentId, json)
                }
            }
        }
    }
}
