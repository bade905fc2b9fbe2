/*
 * Validates and commits one edited field when editing is allowed and the trimmed input differs
 * from previousValue. Kind 0 treats previousValue as a MoodboardElement and compares its url;
 * other kinds treat it as a Series and compare its cle. Input that passes the pattern is sent
 * through updateMoodboardElement or updateSeries. Input that fails shows errorMessage through the
 * page's view model, which is cast to PageViewModel.
 */
package app.forms

import androidx.compose.runtime.MutableState
import app.model.MoodboardElement
import app.model.Page
import app.model.Series
import app.pages.updateMoodboardElement
import app.pages.updateSeries
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import storage.AppPreferences
import java.util.regex.Pattern

class FieldValidator2(
    private val readOnly: Boolean,
    private val previousValue: Any?,
    private val page: AppPreferences,
    private val errorMessage: String,
    private val valueState: MutableState<String>,
    private val field: Page,
    private val fieldKey: String,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                if (!readOnly && valueState.value.trim() != (previousValue as MoodboardElement?)?.url) {
                    if (Pattern.compile("^https?://")
                            .matcher(valueState.value.trim()).find()
                    ) updateMoodboardElement(
                        previousValue,
                        page,
                        field,
                        fieldKey,
                        JsonObject(
                            mapOf(
                                "url" to JsonPrimitive(valueState.value.trim())
                            )
                        )
                    )
                    else (page.viewModel as PageViewModel).showError(
                        errorMessage
                    )
                }
            }

            else -> {
                if (!readOnly && valueState.value.trim() != (previousValue as Series?)?.cle) {
                    // The key must be 1 to 40 characters long, start with a lowercase letter or
                    // digit, and then use only lowercase letters, digits, underscore or hyphen.
                    // For example, a-b_1 passes, while A1 and -x fail.
                    if (
                        Pattern.compile("^[a-z0-9][a-z0-9_-]{0,39}\$").matcher(
                            valueState.value.trim()
                        ).matches()
                    )
                        updateSeries(
                            previousValue,
                            page,
                            field,
                            fieldKey,
                            JsonObject(
                                mapOf(
                                    "cle" to JsonPrimitive(valueState.value.trim())
                                )
                            )
                        )
                    else (page.viewModel as PageViewModel).showError(
                        errorMessage
                    )
                }
            }
        }
    }
}
