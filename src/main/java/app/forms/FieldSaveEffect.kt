/*
 * Saves one edited field of a budget line when the effect runs: kind 0 is the label, 1 the note, 2
 * the amount and any other kind the category. Each branch compares the trimmed text, or the parsed
 * amount, against the stored line. It calls BudgetActions.saveLine with a one-key JSON patch only
 * when the value differs and skipSave is false.
 */
package app.forms

import androidx.compose.runtime.MutableState
import app.budget.BudgetActions
import app.common.LocalizedText
import app.model.LigneBudget
import app.model.Page
import storage.AppPreferences
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class FieldSaveEffect(
    private val kind: Int,
    private val original: LigneBudget?,
    private val pageId: Page,
    private val dispatcher: AppPreferences,
    private val key: String,
    private val state: MutableState<String>,
    private val skipSave: Boolean,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                // With a null original the comparison is against null, so any text counts as a
                // change. Text "  Loyer " against a stored "Loyer" is not a change.
                if (!skipSave && state.value.trim() != original?.libelle) {
                    // A blank label is never saved as empty; it becomes the localized "Sans
                    // libellé" or "No label".
                    val ent = state.value.trim().ifEmpty {
                        LocalizedText.pick("Sans libellé", "No label")
                    }
                    BudgetActions.saveLine(
                        original,
                        dispatcher,
                        pageId,
                        key,
                        buildJsonObject {
                            put("libelle", ent)
                        },
                    )
                }
            }
            1 -> {
                if (!skipSave && state.value.trim() != original?.note) {
                    BudgetActions.saveLine(
                        original,
                        dispatcher,
                        pageId,
                        key,
                        buildJsonObject {
                            put("note", state.value.trim())
                        },
                    )
                }
            }
            2 -> {
                // The amount is compared after parsing, so any input that parses to the stored
                // amount triggers no save.
                if (!skipSave && BudgetActions.parseAmount(state) != original?.montant) {
                    BudgetActions.saveLine(
                        original,
                        dispatcher,
                        pageId,
                        key,
                        buildJsonObject {
                            put("montant", BudgetActions.parseAmount(state))
                        },
                    )
                }
            }
            else -> {
                if (!skipSave && state.value.trim() != original?.categorie) {
                    BudgetActions.saveLine(
                        original,
                        dispatcher,
                        pageId,
                        key,
                        buildJsonObject {
                            put("categorie", state.value.trim())
                        },
                    )
                }
            }
        }
    }
}
