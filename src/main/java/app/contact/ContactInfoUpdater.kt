/*
 * Turns an edited string into a contact update sent through ContactViewModel.saveUpdate. Kind 0
 * writes the type field and any other kind writes the responsable field. A value that has not
 * changed sends nothing.
 */
package app.contact

import app.donnees.api.Contact
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** Met à jour le type ou le responsable du contact. */
class ContactInfoUpdater(
    private val contactData: Contact,
    private val viewModel: ContactViewModel,
    private val kind: Int,
) : (String) -> Unit {
    override fun invoke(value: String) {
        when (kind) {
            // The value is compared with the contactData snapshot given at construction, not with
            // the view model's current contact.
            0 -> if (value != contactData.type) {
                viewModel.saveUpdate(
                    JsonObject(
                        mapOf("type" to JsonPrimitive(value)),
                    ),
                    null,
                )
            }

            else -> {
                // A null responsable counts as empty, so entering "" for an unset responsable
                // sends no request.
                val actuel = contactData.responsable.orEmpty()
                if (value != actuel) {
                    // An empty value is sent as JSON null rather than "", and a non-empty value is
                    // sent as a string.
                    viewModel.saveUpdate(
                        JsonObject(
                            mapOf("responsable" to if (value.isEmpty()) JsonNull else JsonPrimitive(value)),
                        ),
                        null,
                    )
                }
            }
        }
    }
}
