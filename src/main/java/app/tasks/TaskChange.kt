package app.tasks

import app.donnees.api.ApiClient
import app.donnees.api.Tache
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject

/** The task with the changed fields of [champs] laid over it, as the server will hold it. */
fun mergeFields(tache: Tache, champs: JsonObject): Tache {
    val avant = ApiClient.json.encodeToJsonElement(Tache.serializer(), tache).jsonObject
    return runCatching { ApiClient.json.decodeFromJsonElement(Tache.serializer(), JsonObject(avant + champs)) }.getOrDefault(tache)
}

/** The server's answer to a task change: `{tache, attribueeA, focusRetire}`, or the task itself. */
fun parseTacheChange(reponse: JsonObject): ReponseModification {
    val tache = (reponse["tache"] as? JsonObject) ?: reponse.takeIf { "id" in it }
    return ReponseModification(
        tache?.let { runCatching { ApiClient.json.decodeFromJsonElement(Tache.serializer(), it) }.getOrNull() },
        (reponse["attribueeA"] as? JsonPrimitive)?.contentOrNull,
        (reponse["focusRetire"] as? JsonPrimitive)?.booleanOrNull == true,
    )
}
