package app.contact

import app.json.ItemFactory
import app.json.JsonArray
import app.json.JsonNull
import app.json.JsonObject
import app.text.LocalizedText
import java.time.LocalDate

/** Met à jour le champ du contact désigné par [kind]. */
class FieldUpdater(private val viewModel: ContactViewModel, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            // A null date sends JSON null, which clears the stored date instead of leaving the
            // field out.
            0 -> { // relance : date ou null → JSON null (efface la date)
                val relance = value as LocalDate?
                viewModel.saveUpdate(
                    JsonObject(
                        mapOf(
                            "relance" to (relance?.let { ItemFactory.jsonOrNull(it.toString()) } ?: JsonNull),
                        ),
                    ),
                    null,
                )
            }

            // Note text is sent without trimming, unlike the other text fields, so leading and
            // trailing spaces are kept.
            1 -> LocalizedText.updateField(viewModel, "note", value as String)
            2 -> LocalizedText.updateField(viewModel, "email", (value as String).trim())
            3 -> LocalizedText.updateField(viewModel, "role", (value as String).trim())
            4 -> LocalizedText.updateField(viewModel, "lien", (value as String).trim())
            5 -> LocalizedText.updateField(viewModel, "entreprise", (value as String).trim())

            // Tags : « #tag » séparés par espaces ; vide → tableau vide.
            6 -> {
                // Example: " #a  b #" splits into "", "#a", "b", "#", becomes "a" and "b", and
                // sends ["a","b"]; a blank input sends an empty array.
                val tags = (value as String).split(Regex("\\s+"))
                    .map { it.removePrefix("#") }
                    .filter { it.isNotEmpty() }
                    .map(ItemFactory::jsonOrNull)
                viewModel.saveUpdate(JsonObject(mapOf("tags" to JsonArray(tags))), null)
            }

            else -> LocalizedText.updateField(viewModel, "telephone", (value as String).trim())
        }
    }
}
