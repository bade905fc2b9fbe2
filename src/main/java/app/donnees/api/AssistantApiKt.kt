/*
 * Calls the server's assistant endpoints as extension functions on ApiClient. Most of them build a
 * JSON body and pass it to send, which joins getServerUrl() with the path, runs executeJson on
 * Dispatchers.IO, and returns the reply, which is then decoded with ApiClient.json into a typed
 * model. stopConversation and uploadFile build their own requests and call execute and
 * executeUpload directly. streamSpeech wraps produceSpeech in a channelFlow, which opens a
 * server-sent-events source and keeps it open until the collector stops. VoiceFluxListener pushes
 * events into that flow through offerEvent.
 */
package app.donnees.api

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.awaitClose
import okhttp3.sse.EventSources
import java.util.concurrent.TimeUnit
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


suspend fun ApiClient.stopConversation(id: String, annuler: Boolean) {
    // "annuler" is sent only when true, so otherwise the body is the empty object {}.
    val body = buildJsonObject { if (annuler) put("annuler", true) }
    val request = buildRequest(getServerUrl() + "/api/assistant/conversations/" + id.encodePathSegment() + "/arreter", "POST", body)
    // Whatever execute returns is discarded, and the blocking call runs on the IO dispatcher
    // rather than on the caller's thread.
    withContext(Dispatchers.IO) { execute(request) }
}

suspend fun ApiClient.createVoiceSession(seance: String, fin: String?, prolonger: Boolean): Battement {
    val json = send(
        "POST", "/api/assistant/voix/vie",
        buildJsonObject {
            // "fin" is left out when null, and "prolonger" is sent only when true.
            put("seance", seance); fin?.let { put("fin", it) }
            if (prolonger) put("prolonger", true)
        })
    return ApiClient.json.decodeFromJsonElement(Battement.serializer(), json)
}
/**
 * channelFlow is cold, so each collection of the returned flow runs produceSpeech again and sends
 * a new POST.
 */
fun ApiClient.streamSpeech(texte: String, voix: OptionsMessage?): Flow<FluxEvent> = channelFlow {
    produceSpeech(this@streamSpeech, texte, voix)
}

/**
 * Sends the question ([texte] with its [options]) to `POST /api/assistant/message` and forwards the
 * reply's server-sent events, read by [VoiceFluxListener], until the stream ends.
 */
suspend fun ProducerScope<FluxEvent>.produceSpeech(api: ApiClient, texte: String, options: OptionsMessage?) {
    val corps = buildJsonObject {
        put("texte", texte)
        options?.conversation?.let { put("conversation", it) }
        options?.espace?.let { put("espace", it) }
        if (options?.voix == true) put("voix", true)
        if (options?.vocal == true) put("vocal", true)
        // This branch runs only when options and its image list are non-empty, which is why the !!
        // cannot fail; each image is sent as a JSON string.
        if (!options?.images.isNullOrEmpty()) put("images", JsonArray(options!!.images.map { JsonPrimitive(it) }))
        options?.ecran?.let { put("ecran", it) }
        // "client" is the one field sent on every request, whatever options holds.
        put("client", api.clientId)
    }
    val request = api.buildRequest(api.getServerUrl() + "/api/assistant/message", "POST", corps)
        .newBuilder().header("Accept", "text/event-stream").build()
    // A derived client with a read timeout of 0 (no timeout) keeps long pauses between events from
    // aborting the stream, while api.httpClient itself is left unchanged.
    val source = EventSources.createFactory(api.httpClient.newBuilder().readTimeout(0, TimeUnit.SECONDS).build())
        .newEventSource(request, VoiceFluxListener(channel, api))
    // Suspends until the channel is closed or the collector is cancelled, then cancels the event
    // source so the HTTP connection is released.
    awaitClose { source.cancel() }
}

/** Hands [event] to the reply's channel (for the Java listener). */
fun offerEvent(channel: SendChannel<FluxEvent>, event: FluxEvent) {
    // trySend never suspends, and its result is ignored, so an event is dropped silently when the
    // channel is closed or its buffer is full.
    channel.trySend(event)
}
suspend fun ApiClient.addNote(titre: String, texte: String): NoteCarnet {
    val json = send(
        "POST", "/api/assistant/carnet",
        buildJsonObject { put("titre", titre); put("texte", texte) })
    return ApiClient.json.decodeFromJsonElement(NoteCarnet.serializer(), json)
}

suspend fun ApiClient.updateVocabulary(entrees: List<MotVocabulaire>): List<MotVocabulaire> {
    // Builds the body by hand, for example one entry mot "x" with entendu ["a","b"] gives
    // {"mots":[{"mot":"x","entendu":["a","b"]}]}.
    val corps = JsonObject(mapOf("mots" to JsonArray(entrees.map { mot ->
        JsonObject(mapOf(
            "mot" to JsonPrimitive(mot.mot),
            "entendu" to JsonArray(mot.entendu.map { JsonPrimitive(it) }),
        ))
    })))
    val json = send("PUT", "/api/assistant/vocabulaire", corps)
    // Only the mots list of the decoded VocabulaireAssistant is returned.
    return ApiClient.json.decodeFromJsonElement(VocabulaireAssistant.serializer(), json).mots
}

suspend fun ApiClient.updateNote(noteId: String, corps: JsonObject): NoteCarnet {
    val json = send("PATCH", "/api/assistant/carnet/" + noteId.encodePathSegment(), corps)
    return ApiClient.json.decodeFromJsonElement(NoteCarnet.serializer(), json)
}

suspend fun ApiClient.updateSettings(corps: JsonObject): ReglagesAssistant {
    // Only the reply's "reglages" member is decoded; .jsonObject throws if the reply is not an
    // object, and when the member is missing an empty object is decoded instead.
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
    "POST", "/api/assistant/carnet/${noteId.encodePathSegment()}/partager",
    buildJsonObject { put("espace", espace) })

/** Téléverse un fichier. */
suspend fun ApiClient.uploadFile(contenu: ByteArray, type: String): FichierDepose {
    // buildRequest supplies the URL and its other request settings, and the empty JSON body it
    // receives is replaced below.
    val requete = buildRequest(
        getServerUrl() + "/api/fichiers", "POST", buildJsonObject { },
    ).newBuilder().apply {
        // toMediaType throws IllegalArgumentException when type is not a well-formed media type.
        method("POST", contenu.toRequestBody(type.toMediaType()))
        header("Content-Type", type)
    }.build()
    return withContext(Dispatchers.IO) { executeUpload(requete) }
}

/**
 * The shared path for the JSON calls above: path must start with "/" because it is appended
 * straight to the server URL.
 */
suspend fun ApiClient.send(method: String, path: String, body: JsonObject): JsonElement {
    val request = buildRequest(getServerUrl() + path, method, body)
    return withContext(Dispatchers.IO) { executeJson(request) }
}
