/*
 * Posts {"action": name} to /api/actions and drops the JSON answer; a null name sends nothing.
 */
package actions

import app.donnees.api.ApiClient
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** Demande au serveur l'action nommée [action] ; sans nom, rien ne part. */
suspend fun runAction(api: ApiClient, action: String?) {
    if (action == null) return
    api.sendRequest("POST", "/api/actions", buildJsonObject { put("action", action) }, JsonElement.serializer(), true)
}
