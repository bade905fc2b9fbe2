/*
 * Takes edited text from a milestone form field, copies it into the shared state and sends a
 * one-key JSON object to ObjectiveRepository.updateMilestone. variant chooses the key: 0 writes
 * "debut", 1 writes "statut", and any other value writes "fin". milestone, prefs, page and
 * fieldName are passed through unchanged.
 */
package app.forms

import java.util.LinkedHashMap
import androidx.compose.runtime.MutableState
import app.edit.ObjectiveRepository
import app.model.Milestone
import app.model.Page
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import storage.AppPreferences

class DateFieldHandler(
    val variant: Int,
    val milestone: Milestone?,
    val page: Page,
    val prefs: AppPreferences,
    val fieldName: String,
    val state: MutableState<String>,
) :
    (Any?) -> Unit {
    override fun invoke(o: Any?) {
        // The argument must be a String; any other type throws ClassCastException.
        val value = o as String
        when (variant) {
            0 -> {
                // State is set before the update call, so if updateMilestone throws, the field
                // already holds the new text.
                state.value = value
                val map = LinkedHashMap<String, JsonElement>()
                map.put("debut", JsonPrimitive(value))
                val json = JsonObject(map)
                ObjectiveRepository.updateMilestone(milestone, prefs, page, fieldName, json)
            }

            1 -> {
                state.value = value
                val map = LinkedHashMap<String, JsonElement>()
                map.put("statut", JsonPrimitive(value))
                val json = JsonObject(map)
                ObjectiveRepository.updateMilestone(milestone, prefs, page, fieldName, json)
            }

            else -> {
                state.value = value
                val map = LinkedHashMap<String, JsonElement>()
                map.put("fin", JsonPrimitive(value))
                val json = JsonObject(map)
                ObjectiveRepository.updateMilestone(milestone, prefs, page, fieldName, json)
            }
        }
    }
}
