package app.forms

import app.donnees.api.ApiClient
import kotlinx.serialization.json.JsonObject

/** A page's element requests (milestones, budget lines, goals, series, moodboard items). */
object ApiRequests {
    /** Adds [element] to the list of page [pageId]'s genre; answers `{element}` as stored. */
    suspend fun addElement(api: ApiClient, pageId: String, element: JsonObject): JsonObject =
        api.pageElement("POST", pageId, null, element)

    suspend fun updateElement(api: ApiClient, pageId: String, id: String, element: JsonObject): JsonObject =
        api.pageElement("PATCH", pageId, id, element)

    suspend fun deleteElement(api: ApiClient, pageId: String, id: String): JsonObject =
        api.pageElement("DELETE", pageId, id, JsonObject(emptyMap()))
}
