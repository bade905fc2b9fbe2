/*
 * Commits an edited moodboard element field when editing is allowed and the trimmed value differs
 * from what the element already holds. Kind 0 writes a lowercase colour once isValidColor accepts
 * it, and the other kinds write text. Each accepted change goes to updateMoodboardElement with the
 * element, preferences, page and key; otherwise nothing is sent.
 */
package app.forms

import androidx.compose.runtime.MutableState
import app.model.MoodboardElement
import app.model.Page
import app.pages.isValidColor
import app.pages.updateMoodboardElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import storage.AppPreferences

class FieldUpdateAction(
    private val kind: Int,
    private val element: MoodboardElement?,
    private val field: Page,
    private val page: AppPreferences,
    private val fieldKey: String,
    private val valueState: MutableState<String>,
    private val readOnly: Boolean
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                // The comparison ignores case, so a stored ABC and a typed " abc " match and no
                // update is sent. A null element makes the right side null, so any valid colour
                // counts as changed.
                if (!readOnly && isValidColor(valueState) && valueState.value.trim()
                    .lowercase() != element?.couleur?.lowercase()
                ) {
                    updateMoodboardElement(
                        element,
                        page,
                        field,
                        fieldKey,
                        JsonObject(
                            mapOf(
                                "couleur" to JsonPrimitive(
                                    valueState.value.trim().lowercase()
                                )
                            )
                        )
                    )
                }
            }

            in 1..2 -> {
                // Kinds 1 and 2 accept empty text, so clearing the field is saved as an empty
                // string.
                if (!readOnly && valueState.value.trim() != element?.texte) {
                    updateMoodboardElement(
                        element,
                        page,
                        field,
                        fieldKey,
                        JsonObject(
                            mapOf(
                                "texte" to JsonPrimitive(valueState.value.trim())
                            )
                        )
                    )
                }
            }

            else -> {
                // Other kinds also reject blank input, so clearing the field never overwrites the
                // existing text.
                if (!readOnly && valueState.value.trim() != element?.texte
                    && !valueState.value.isBlank()
                ) {
                    updateMoodboardElement(
                        element,
                        page,
                        field,
                        fieldKey,
                        JsonObject(
                            mapOf(
                                "texte" to JsonPrimitive(valueState.value.trim())
                            )
                        )
                    )
                }
            }
        }
    }
}
