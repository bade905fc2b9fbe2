package app.forms

import app.donnees.api.ApiClient
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** A page's element requests (milestones, budget lines, goals, series, moodboard items). */
object ApiRequests {
    /** Adds [element] to the list of page [pageId]'s genre; answers `{element}` as stored. */
    suspend fun addElement(api: ApiClient, pageId: String, element: JsonObject): JsonObject =
        api.pageElement("POST", pageId, null, element)

    suspend fun updateElement(api: ApiClient, pageId: String, id: String, element: JsonObject): JsonObject =
        api.pageElement("PATCH", pageId, id, element)

    suspend fun deleteElement(api: ApiClient, pageId: String, id: String): JsonObject =
        api.pageElement("DELETE", pageId, id, JsonObject(emptyMap()))

    /**
     * Saves [valeur] of the series [cle] of space [projet] on [jour] (`POST /api/mesures`, the
     * plainest path); [ajouter] adds it to the day's value. Answers `{serie}` as stored.
     */
    suspend fun saveValue(api: ApiClient, projet: String, cle: String, valeur: Double, jour: String, ajouter: Boolean): JsonObject =
        api.sendRequest("POST", "/api/mesures", buildJsonObject {
            put("projet", projet); put("cle", cle); put("valeur", valeur); put("jour", jour)
            if (ajouter) put("ajouter", true)
        }, JsonObject.serializer(), addClient = true)
}
