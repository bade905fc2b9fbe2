/*
 * Handles a value change on a project form. Kind 0 submits the trimmed text of valueState through
 * the view model's launch and clears the field. Kinds 1 to 6, and any other value, each wrap the
 * incoming value under one JSON key and pass it with the project and valueState to updateProject.
 * The kind is fixed at construction, so one instance always writes the same key.
 */
package app.forms

import androidx.compose.runtime.MutableState
import app.donnees.api.Project
import app.pages.updateProject
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import java.time.LocalDate

class FieldChangeHandler(
    private val kind: Int,
    private val projet: Project,
    private val viewModel: PageViewModel,
    private val valueState: MutableState<String>
) : (Any?) -> Unit {
    override fun invoke(p0: Any?) {
        when (kind) {
            0 -> {
                // Blank or whitespace-only input is ignored, so launch is not called and the field
                // keeps its text.
                val text = valueState.value.trim()
                if (text.isNotEmpty()) {
                    // The field is cleared before launch, but text is already a trimmed copy, so
                    // the view model still receives the typed value.
                    valueState.value = ""
                    viewModel.launch(
                        text,
                        projet.id
                    )
                }
            }

            // p0 is expected to be a nullable LocalDate. Null becomes a JSON null; otherwise the
            // date is sent as its toString text in year-month-day form.
            1 -> {
                updateProject(
                    viewModel,
                    projet,
                    valueState,
                    JsonObject(
                        mapOf(
                            "echeance" to JsonPrimitive(
                                (p0 as LocalDate?)?.toString()
                            )
                        )
                    )
                )
            }

            2 -> {
                updateProject(
                    viewModel,
                    projet,
                    valueState,
                    JsonObject(
                        mapOf(
                            "responsable" to JsonPrimitive(p0 as String?)
                        )
                    )
                )
            }

            3 -> {
                updateProject(
                    viewModel,
                    projet,
                    valueState,
                    JsonObject(
                        mapOf(
                            "clientId" to JsonPrimitive(p0 as String?)
                        )
                    )
                )
            }

            // Kinds 4 to 6 cast to a non-null String, unlike kinds 2, 3 and the fallback, so a
            // null p0 makes the cast throw here.
            4 -> {
                updateProject(
                    viewModel,
                    projet,
                    valueState,
                    JsonObject(
                        mapOf(
                            "couleur" to JsonPrimitive(p0 as String)
                        )
                    )
                )
            }

            5 -> {
                updateProject(
                    viewModel,
                    projet,
                    valueState,
                    JsonObject(
                        mapOf(
                            "taille" to JsonPrimitive(p0 as String)
                        )
                    )
                )
            }

            6 -> {
                updateProject(
                    viewModel,
                    projet,
                    valueState,
                    JsonObject(
                        mapOf(
                            "type" to JsonPrimitive(p0 as String)
                        )
                    )
                )
            }

            else -> {
                // Every kind above 6, and any negative kind, writes parentId, and a null p0 sends
                // a JSON null.
                updateProject(
                    viewModel,
                    projet,
                    valueState,
                    JsonObject(
                        mapOf(
                            "parentId" to JsonPrimitive(p0 as String?)
                        )
                    )
                )
            }
        }
    }
}
