/*
 * Maps an edited value to one contact field by kind and saves it through ContactViewModel. Plain
 * strings go through updateField, while the date and the tag list go through saveUpdate. Each
 * value is cast to the type its kind expects, so a mismatched value throws ClassCastException
 * before anything is sent.
 */
package app.contact

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import java.time.LocalDate

/** Met à jour le champ du contact désigné par [kind]. */
class FieldUpdater(private val viewModel: ContactViewModel, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> { // relance : date ou null → JSON null (efface la date)
                // A date is sent as its ISO-8601 text from LocalDate.toString.
                val relance = value as LocalDate?
                viewModel.saveUpdate(
                    JsonObject(
                        mapOf(
                            "relance" to (relance?.let { JsonPrimitive(it.toString()) } ?: JsonNull),
                        ),
                    ),
                    null,
                )
            }

            // The note is the only text field saved without trimming.
            1 -> viewModel.updateField("note", value as String)
            2 -> viewModel.updateField("email", (value as String).trim())
            3 -> viewModel.updateField("role", (value as String).trim())
            4 -> viewModel.updateField("lien", (value as String).trim())
            5 -> viewModel.updateField("entreprise", (value as String).trim())

            // Tags : « #tag » séparés par espaces ; vide → tableau vide.
            6 -> {
                // For example, " #a  b #" splits into ["", "#a", "b", "#"]. Removing one leading #
                // and dropping empties leaves ["a", "b"]. Duplicates are kept.
                val tags = (value as String).split(Regex("\\s+"))
                    .map { it.removePrefix("#") }
                    .filter { it.isNotEmpty() }
                    .map(::JsonPrimitive)
                viewModel.saveUpdate(JsonObject(mapOf("tags" to JsonArray(tags))), null)
            }

            else -> viewModel.updateField("telephone", (value as String).trim())
        }
    }
}
