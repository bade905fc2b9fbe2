package app.cockpit.util

import app.donnees.api.ApiClient
import app.donnees.api.TacheCreee
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** Les appels de la saisie rapide. */
object IndiceApi {
    /** Crée une tâche à partir du texte saisi ; le serveur l'analyse comme `/api/analyser`. */
    suspend fun createTask(api: ApiClient, text: String): TacheCreee =
        api.sendRequest("POST", "/api/taches", buildJsonObject { put("saisie", text) }, TacheCreee.serializer(), true)
}
