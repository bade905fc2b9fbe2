package app.donnees.api

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

const val ZERO = 0

private val unusedJsonArray = kotlinx.serialization.json.JsonArray(emptyList())


/**
 * The response body is never read, so this call returns nothing to the caller.
 */
suspend fun ApiClient.stopConversation(id: String, annuler: Boolean) {
    // The "annuler" flag is sent only when true; otherwise the body is an empty JSON object.
    val body = buildJsonObject { if (annuler) put("annuler", true) }
    val request = buildRequest(serverUrl + "/api/assistant/conversations/" + encodePathSegment(id) + "/arreter", "POST", body)
    withContext(Dispatchers.IO) { execute(request) }
}

suspend fun ApiClient.createVoiceSession(seance: String, fin: String?, prolonger: Boolean): SeanceVoix {
    val json = send(
        "POST", "/api/assistant/voix/vie",
        buildJsonObject {
            // A null fin and a false prolonger are left out of the body, not sent as null or
            // false.
            put("seance", seance); fin?.let { put("fin", it) }
            if (prolonger) put("prolonger", true)
        })
    return ApiClient.json.decodeFromJsonElement(SeanceVoix.serializer(), json)
}
/**
 * The channel flow lets produceSpeech emit sound chunks from any coroutine it starts.
 */
fun ApiClient.streamSpeech(texte: String, voix: OptionsMessage?): Flow<SonConversation> = channelFlow {
    produceSpeech(this@streamSpeech, texte, voix)
}
suspend fun ApiClient.addNote(titre: String, texte: String): NoteCarnet {
    val json = send(
        "POST", "/api/assistant/carnet",
        buildJsonObject { put("titre", titre); put("texte", texte) })
    return ApiClient.json.decodeFromJsonElement(NoteCarnet.serializer(), json)
}

/**
 * The server's answer, not the list passed in, is returned as the new vocabulary.
 */
suspend fun ApiClient.updateVocabulary(entrees: List<VocabulaireAssistant.Mot_VocabulaireAssistant>): List<VocabulaireAssistant.Mot_VocabulaireAssistant> {
    val corps = JsonObject(mapOf("mots" to JsonArray(entrees.map { mot ->
        JsonObject(mapOf(
            "mot" to JsonPrimitive(mot.mot),
            "entendu" to JsonArray(mot.entendu.map { JsonPrimitive(it) }),
        ))
    })))
    val json = send("PUT", "/api/assistant/vocabulaire", corps)
    return ApiClient.json.decodeFromJsonElement(VocabulaireAssistant.serializer(), json).mots
}

suspend fun ApiClient.updateNote(noteId: String, corps: JsonObject): NoteCarnet {
    val json = send("PATCH", "/api/assistant/carnet/" + encodePathSegment(noteId), corps)
    return ApiClient.json.decodeFromJsonElement(NoteCarnet.serializer(), json)
}

suspend fun ApiClient.updateSettings(corps: JsonObject): ReglagesAssistant {
    // A response without "reglages" decodes from an empty object, so settings fall back to their
    // defaults.
    val json = send("PATCH", "/api/assistant/reglages", corps).jsonObject.get("reglages")
        ?: JsonObject(emptyMap())
    return ApiClient.json.decodeFromJsonElement(ReglagesAssistant.serializer(), json)
}

suspend fun ApiClient.createVoice(genre: String, seance: String?): OuvertureEcoute {
    val json = send(
        "POST", "/api/assistant/voix",
        buildJsonObject { put("genre", genre); seance?.let { put("seance", it) } },
    )
    return ApiClient.json.decodeFromJsonElement(OuvertureEcoute.serializer(), json)
}

/** Partage la note vers un espace. */
suspend fun ApiClient.shareNote(noteId: String, espace: String): kotlinx.serialization.json.JsonElement = send(
    "POST", "/api/assistant/carnet/${encodePathSegment(noteId)}/partager",
    buildJsonObject { put("espace", espace) })

/** Téléverse un fichier. */
suspend fun ApiClient.uploadFile(contenu: ByteArray, type: String): TeleversementTache? {
    // buildRequest is reused for headers and URL; its empty JSON body is then replaced by the raw
    // bytes.
    val requete = buildRequest(
        serverUrl + "/api/fichiers", "POST", buildJsonObject { },
    ).newBuilder().apply {
        method("POST", contenu.toRequestBody(type.toMediaType()))
        // The type string is parsed by toMediaType, which throws if it is not a valid media type.
        header("Content-Type", type)
    }.build()
    return withContext(Dispatchers.IO) { executeUpload(requete) }
}

/**
 * Every JSON call except uploads and stopConversation goes through here; the blocking call runs on
 * the IO dispatcher so callers may use any coroutine context.
 */
suspend fun ApiClient.send(method: String, path: String, body: JsonObject): JsonElement {
    val request = buildRequest(serverUrl + path, method, body)
    return withContext(Dispatchers.IO) { executeJson(request) }
}
