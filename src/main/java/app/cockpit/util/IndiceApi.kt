package app.cockpit.util

import app.donnees.api.ApiClient
import app.donnees.api.Kpi
import app.donnees.api.TacheCreee
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** Les appels de la saisie rapide. */
object IndiceApi {
    /** The KPIs of [periode] shifted by [decalage] periods (`GET /api/kpi`), for the person [pour] or the whole space. */
    suspend fun loadKpi(api: ApiClient, periode: String, decalage: Int, pour: String? = null): Kpi =
        api.fetchGet("/api/kpi?periode=$periode&decalage=$decalage" + (pour?.let { "&pour=$it" } ?: ""), Kpi.serializer())

    /** Crée une tâche à partir du texte saisi ; le serveur l'analyse comme `/api/analyser`. */
    suspend fun createTask(api: ApiClient, text: String): TacheCreee =
        api.sendRequest("POST", "/api/taches", buildJsonObject { put("saisie", text) }, TacheCreee.serializer(), true)
}
