/*
 * Suspend task that posts a JSON element through ElementsApi.add. With id 0, the address string
 * becomes the element's type. With any other id, it is sent as the url of an element of type media
 * and genre lien.
 */
package app.ui.screens2

import app.donnees.api.ApiClient
import app.model.ElementsApi
import kotlin.coroutines.Continuation
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class SubmitAddressSuspend(
    val api: ApiClient,
    val adresse: String,
    completion: Continuation<Unit>?,
    val id: Int
) : suspend () -> Unit {
    override suspend fun invoke() {
        when (id) {
            0 -> {
                val body = buildJsonObject {
                    put("type", adresse)
                }
                ElementsApi.add(api, body)
            }

            else -> {
                val body = buildJsonObject {
                    put("type", "media")
                    put("genre", "lien")
                    put("url", adresse)
                }
                ElementsApi.add(api, body)
            }
        }
    }
}
