/*
 * Saves one edited property of a series when invoked. Variant 0 compares the trimmed input with
 * the series label, and every other variant compares it with the unit. A one-key JSON object goes
 * to ObjectiveRepository.updateSeries only when the values differ, and nothing is sent while
 * isReadOnly is true.
 */
package app.forms

import androidx.compose.runtime.MutableState
import app.edit.ObjectiveRepository
import app.i18n.LocalizedText
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import storage.AppPreferences
import app.model.Page
import app.model.Series

class MetaSaver(
    val isReadOnly: Boolean,
    val original: Series?,
    val input: MutableState<String>,
    val dataSource: AppPreferences,
    val pageRef: Page,
    val fieldName: String,
    val variant: Int,
) :
    () -> Unit {
    override fun invoke() {
        when (variant) {
            0 -> {
                if (!isReadOnly) {
                    val s = input.value.trim().toString()
                    val g = original
                    // A null original makes g?.label null, which never equals the String s, so a
                    // write always happens; input "  Plan " against label "Plan" sends nothing.
                    if (s != g?.label) {
                        val map = LinkedHashMap<String, JsonElement>()
                        val s1 = input.value.trim().toString()
                        map.put(
                            "libelle",
                            JsonPrimitive(s1.ifEmpty { LocalizedText.pick("Sans titre", "Untitled") }),
                        )
                        val json = JsonObject(map)
                        ObjectiveRepository.updateSeries(g, dataSource, pageRef, fieldName, json)
                    }
                }
            }

            else -> {
                if (!isReadOnly) {
                    val s = input.value.trim().toString()
                    val g = original
                    // As with the label, a null original always leads to a write.
                    if (s != g?.unit) {
                        val map = LinkedHashMap<String, JsonElement>()
                        // Unlike the label, an empty trimmed unit is written as it is, with no
                        // placeholder.
                        val unit = JsonPrimitive(
                            input.value.trim().toString(),
                        )
                        map.put("unite", unit)
                        val json = JsonObject(map)
                        ObjectiveRepository.updateSeries(g, dataSource, pageRef, fieldName, json)
                    }
                }
            }
        }
    }
}
