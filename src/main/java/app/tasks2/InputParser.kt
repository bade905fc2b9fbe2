/*
 * Parses text typed into one field and, if it is valid, stores it on the view model via setField
 * under duree, heure or recurrence, depending on variant. Input that fails to parse goes to
 * errorSink.submitText with fieldKey, and nothing is stored.
 */
package app.tasks2

import app.donnees.api.Recurrence
import app.model.AccessMessages
import app.tasks.ScopedTextLauncher
import kotlinx.serialization.json.JsonPrimitive
import java.text.Normalizer

class InputParser(
    private val errorSink: ScopedTextLauncher,
    private val fieldKey: String,
    private val valueSink: TaskViewModel,
    private val variant: Int
) : (String, String?) -> Unit {
    override fun invoke(rawValue: String, checkbox: String?) {

        // 0: duration in minutes, 1: time of day, otherwise: weekly recurrence days
        when (variant) {
            0 -> {
                // Accepts a comma as decimal separator and rounds to whole minutes; e.g. " 1,5 "
                // becomes 2, while "0,4" rounds to 0 and is rejected by the positive check.
                val minutes =
                    rawValue.trim().replace(',', '.').toDoubleOrNull()?.let { Math.round(it).toInt() }?.takeIf { it > 0 }

                if (minutes == null)
                    errorSink.submitText(fieldKey, null) {}
                else
                    valueSink.setField(JsonPrimitive(minutes), "duree")
            }

            1 -> {

                val input = rawValue.trim()
                // Hour of one or two digits, then ':' or 'h', then optional two-digit minutes:
                // "9h" gives 09:00, while "7:5" does not match.
                val pattern = "^(\\d{1,2})[:h](\\d{2})?$".toRegex()

                val normalized = pattern.find(input)?.let { match ->

                    val hour = match.groupValues[1].padStart(2, '0')
                    val minute = match.groupValues[2].ifEmpty { "00" }

                    val value = "$hour:$minute"

                    // The regex above does not bound the values, so this rejects hours above 23 or
                    // minutes above 59, e.g. 24:00.
                    if (value.matches("^([01]\\d|2[0-3]):[0-5]\\d$".toRegex()))
                        value
                    else null
                }

                if (normalized != null) {
                    valueSink.setField(JsonPrimitive(normalized), "heure")
                } else {
                    errorSink.submitText(fieldKey, null) {}
                }
            }

            else -> {

                // Lowercases and strips combining accents
                fun normalize(s: String) =
                    Normalizer.normalize(s.lowercase(), Normalizer.Form.NFD).replace("[\\u0300-\\u036f]".toRegex(), "")

                // Splits on any run of non-letters after accent stripping and drops the connectors
                // et and and; "Lundi et Mercredi" yields lundi and mercredi.
                val tokens = normalize(rawValue)
                    .split("[^a-z]+".toRegex())
                    .filter { it.isNotEmpty() && it != "et" && it != "and" }

                // Only the first two letters are matched, French list first and then English; the
                // +1 turns an unknown token into 0.
                val indices = tokens.map { t ->

                    (AccessMessages.weekdaysShortFr.indexOf(t.take(2))
                        .takeIf { it >= 0 }
                        ?: AccessMessages.weekdaysShortEn.indexOf(t.take(2))) + 1
                }

                // A single unknown token invalidates the whole input; the sorted set removes
                // duplicates and orders the days.
                val days = if (tokens.isNotEmpty() && indices.all { it > 0 })
                    indices.toSortedSet().toList()
                else
                    null

                if (days != null)
                    valueSink.setField(
                        AccessMessages.recurrenceToMap(
                            Recurrence(
                                1,
                                "semaine",
                                days
                            )
                        ), "recurrence"
                    )
                else
                    errorSink.submitText(fieldKey, null) {}
            }
        }
    }
}
