/*
 * Wraps one OkHttpClient to talk to a server's JSON API: sign-in steps, GET reads, and
 * authenticated POST, PATCH and DELETE calls whose bodies are JSON objects. The server address and
 * session token are read through the two lambdas on each request that uses them, so a changed
 * server or session takes effect on the next call without rebuilding the client. Most calls go
 * through sendRequest or fetchGet into executeRequest, which runs the blocking OkHttp call on
 * Dispatchers.IO. checkedBody then turns an error status into an ApiException, and a 401 into
 * onSessionExpired when a session is held. Sign-in calls instead build their own requests against
 * an explicit url and decode through parseSession, which yields a session, a second-factor step or
 * an exception.
 */
package app.donnees.api

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import app.ui4.ServerConnectAction
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import i18n.tr as LocalizedText
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonPrimitive
import java.util.concurrent.CancellationException

// client HTTP — la fine couche d'accès au serveur. Il porte l'URL du serveur, la session,
// et les appels purs (connexion, lecture, captures, mutations).
class ApiClient(
    internal val httpClient: OkHttpClient,
    private val serverUrl: () -> String?,
    private val sessionProvider: () -> String?,
    internal val clientId: String,
    private val onSessionExpired: () -> Unit
) {
    /**
     * Every server-relative request starts here, so with no server chosen such a call fails with
     * status 0 and code sans_serveur before any request is built.
     */
    fun getServerUrl(): String =
        serverUrl() ?: throw ApiException(
            status = 0,
            code = "sans_serveur",
            message = LocalizedText("Aucun serveur choisi", "No server chosen")
        )

    /**
     * Always sends a JSON body, even for DELETE or an empty object, plus the X-Cockpit header,
     * which buildGetRequest does not add. The cookie string is passed whole, so each caller
     * chooses between the session cookie, the step cookie and none.
     */
    private fun buildRequest(
        url: String,
        method: String,
        corps: JsonObject,
        cookie: String?
    ): Request =
        Request.Builder()
            .url(url)
            .header("Accept", "application/json")
            .header("X-Cockpit", "1")
            .apply { if (cookie != null) header("Cookie", cookie) }
            .method(method, corps.toString().toRequestBody(JSON_MEDIA_TYPE))
            .build()

    /**
     * With no session the request goes out without a Cookie header rather than failing here; a 401
     * from the server then reaches checkedBody.
     */
    private fun buildAuthRequest(url: String, method: String, corps: JsonObject): Request {
        val session = sessionProvider()
        return buildRequest(url, method, corps, session?.let { "cockpit_session=$it" })
    }

    /**
     * Uses the builder's default GET method. chemin is appended verbatim, so any query values must
     * already be encoded, as getJournal does.
     */
    internal fun buildGetRequest(chemin: String): Request =
        Request.Builder()
            .url("${getServerUrl()}$chemin")
            .header("Accept", "application/json")
            .apply {
                val session = sessionProvider()
                if (session != null) header("Cookie", "cockpit_session=$session")
            }
            .build()

    // enveloppe commune des appels (IO + décodage).
    private suspend inline fun <reified T> executeRequest(
        request: Request,
        noinline parse: (Response) -> T
    ): T = withContext(Dispatchers.IO) { parse(httpClient.newCall(request).execute()) }

    // ajoute client:<clientId> au corps avant l'envoi authentifié.
    private suspend inline fun <reified T> sendRequest(
        method: String,
        path: String,
        body: JsonObject,
        addClient: Boolean
    ): T {
        // For example, body {nom: "A"} with clientId "c1" becomes {nom: "A", client: "c1"}; a
        // client key already in body has its value replaced because client is put last.
        val payload = if (addClient) {
            buildJsonObject {
                for ((key, value) in body) {
                    put(key, value)
                }
                put("client", clientId)
            }
        } else {
            body
        }
        // The body is read with a non-null assertion, so a response without a body throws; an
        // error status becomes an ApiException.
        return executeRequest(buildAuthRequest("${getServerUrl()}$path", method, payload)) { response ->
            json.decodeFromString<T>(checkedBody(response))
        }
    }

    /**
     * Decodes in two passes, from text to a JsonElement and then from the JsonElement to T through
     * serializer, so callers without a reified type share the same request path.
     */
    suspend fun <T> sendRequest(method: String, path: String, body: JsonObject, serializer: KSerializer<T>, addClient: Boolean): T =
        json.decodeFromJsonElement(serializer, sendRequest<JsonElement>(method, path, body, addClient))

    // Le corps d'une réponse ; un statut d'erreur devient une ApiException, et un 401 ferme la session.
    private fun checkedBody(response: Response): String {
        // The body is read before the status is checked so that an error reply's JSON can be
        // parsed into the exception.
        val body = response.body!!.string()
        if (response.isSuccessful) return body
        if (response.code == 401) notifySession()
        throw errorFromResponse(body, response.code)
    }

    /**
     * Used where the reply is discarded: only errors matter, although a success body that is not
     * JSON still throws while it is decoded.
     */
    private suspend fun sendAndParseMessage(method: String, path: String, corps: JsonObject): JsonElement =
        sendRequest<JsonElement>(method, path, corps, addClient = true)

    fun notifySession() {
        // Acts only while a session is held, so a 401 received during an anonymous call does not
        // fire onSessionExpired.
        if (sessionProvider() != null) onSessionExpired()
    }

    // AUTHENTIFICATION — l'étape voyage dans le cookie cockpit_etape, la session dans cockpit_session.

    private fun parseSession(body: String, response: Response): ConnexionState {
        // Error statuses stop here; a 2xx body must be a JSON object, or jsonObject throws.
        if (!response.isSuccessful) throw errorFromResponse(body, response.code)
        val obj = json.parseToJsonElement(body).jsonObject
        // A cockpit_session cookie takes precedence over any step. personne is optional, and the
        // aller string is passed on unchanged.
        cookieValue("cockpit_session", response.headers("Set-Cookie"))?.let { cookie ->
            val personne = obj["personne"]?.let { json.decodeFromJsonElement<Personne>(it) }
            return Connecte(personne, cookie, obj["aller"]?.jsonPrimitive?.contentOrNull)
        }
        val etape = cookieValue("cockpit_etape", response.headers("Set-Cookie"))
        // A second factor needs both etape with content "true" (a JSON true primitive also has
        // that content) and a cockpit_etape cookie. methodes keeps only the non-null strings and
        // is empty when the key is missing.
        if (obj["etape"]?.jsonPrimitive?.contentOrNull == "true" && etape != null) {
            val methodes = (obj["methodes"] as? JsonArray)
                ?.mapNotNull { it.jsonPrimitive.contentOrNull }.orEmpty()
            return SecondFacteur(etape, methodes)
        }
        // A 2xx reply that opens neither a session nor a step is still an error, and it carries
        // the reply's status.
        throw ApiException(
            response.code,
            "reponse_inattendue",
            LocalizedText("Le serveur n'a pas ouvert de session", "The server didn't open a session")
        )
    }

    /**
     * No cookie is sent, so a stale session cannot attach. The url is passed explicitly because no
     * server may have been chosen yet.
     */
    suspend fun login(url: String, identifiant: String, motDePasse: String): ConnexionState =
        executeRequest(
            buildRequest(
                "$url/api/connexion", "POST",
                buildJsonObject {
                    put("identifiant", identifiant)
                    put("motDePasse", motDePasse)
                },
                cookie = null
            )
        ) { parseSession(it.body!!.string(), it) }

    /**
     * The step id travels only in the cookie, while the body merely flags etape as true. With
     * etape null this is a first-factor key sign-in.
     */
    suspend fun loginWithKey(url: String, reponse: JsonObject, etape: String?): ConnexionState =
        executeRequest(
            buildRequest(
                "$url/api/connexion/cle", "POST",
                buildJsonObject {
                    if (etape != null) put("etape", true)
                    put("reponse", reponse)
                },
                cookie = etape?.let { "cockpit_etape=$it" }
            )
        ) { parseSession(it.body!!.string(), it) }

    /**
     * Completes a second-factor step: the step id goes in the cookie and only the code goes in the
     * body.
     */
    suspend fun loginWithCode(url: String, etape: String, code: String): ConnexionState =
        executeRequest(
            buildRequest(
                "$url/api/connexion/code", "POST",
                buildJsonObject { put("code", code) },
                cookie = "cockpit_etape=$etape"
            )
        ) { parseSession(it.body!!.string(), it) }

    /**
     * Decoded like the other sign-in calls; this call sends no cookie at all.
     */
    suspend fun exchangeCode(url: String, code: String, verifieur: String): ConnexionState =
        executeRequest(
            buildRequest(
                "$url/api/connexion/echange", "POST",
                buildJsonObject {
                    put("code", code)
                    put("verifieur", verifieur)
                },
                cookie = null
            )
        ) { parseSession(it.body!!.string(), it) }

    /**
     * Returns the body text unparsed, because signIn hands it straight to the passkey action.
     */
    suspend fun loginKeyOptions(url: String, etape: String?): String =
        executeRequest(
            buildRequest(
                "$url/api/connexion/cle/options", "POST",
                buildJsonObject {
                    if (etape != null) put("etape", true)
                },
                cookie = etape?.let { "cockpit_etape=$it" }
            )
        ) { it.body!!.string() }

    // liste des méthodes de connexion proposées ; vide en cas d'échec.
    suspend fun fetchAuthMethods(url: String): List<String> {
        // Scrapes the HTML sign-in page. Each occurrence of data-method=" starts a piece, drop(1)
        // discards the text before the first one, and each value ends at the next quote. For
        // example, data-method="code" … data-method="cle" gives [code, cle].
        val request = Request.Builder().url("$url/connexion")
            .header("Accept", "text/html").build()
        return try {
            executeRequest(request) { response ->
                response.body!!.string().split("data-method=\"")
                    .drop(1).map { it.substringBefore("\"") }
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine still stops. Any other failure, including
            // a missing body, yields the empty list.
            throw e
        } catch (t: Throwable) {
            emptyList()
        }
    }

    /**
     * Takes the session explicitly so that it can be checked right after sign-in, before
     * sessionProvider holds it.
     */
    suspend fun fetchMe(url: String, session: String): Moi =
        executeRequest(
            Request.Builder().url("$url/api/moi")
                .header("Accept", "application/json")
                .header("Cookie", "cockpit_session=$session").build()
        ) { json.decodeFromString<Moi>(checkedBody(it)) }

    /**
     * Goes to a fixed account service rather than the chosen server, and sends no cookie. The
     * status code is passed to the parser, which chooses the result case.
     */
    suspend fun createEspace(email: String): RechercheResultat =
        executeRequest(
            buildRequest(
                "https://compte.service.example/api/espaces",
                "POST",
                buildJsonObject { put("email", email) },
                cookie = null
            )
        ) { ApiResponseParser.parseResponse(it.body!!.string(), it.code) }

    /** L'adresse du serveur de l'espace de [email] ; une recherche sans espace devient une ApiException. */
    suspend fun findServer(email: String): String =
        when (val result = createEspace(email)) {
            is RechercheResultat.Trouves -> result.espaces.firstOrNull()?.address
                ?: throw ApiException(404, "aucun_espace", LocalizedText("Aucun espace pour cette adresse", "No space for this address"))
            is RechercheResultat.EmailInvalide -> throw ApiException(400, "email_invalide", null)
            is ErreurAppli -> throw ApiException(400, result.code, null)
            is RechercheResultat.Limitee -> throw ApiException(429, "trop_d_essais", null)
            is RechercheResultat.Indisponible -> throw ApiException(result.statut, "indisponible", null)
        }

    /**
     * Alias of loginWithCode.
     */
    suspend fun verifyCode(url: String, etape: String, code: String): ConnexionState = loginWithCode(url, etape, code)

    /**
     * Unwraps the code value before delegating to exchangeCode.
     */
    suspend fun finishExternal(url: String, code: Code, verifieur: String): ConnexionState = exchangeCode(url, code.code, verifieur)

    /** Sonde le serveur : les fournisseurs externes de sa page de connexion ; vide en cas d'échec. */
    suspend fun probe(url: String): List<Provider> =
        runCatching {
            // A non-2xx reply and any thrown failure both give the empty list.
            executeRequest(Request.Builder().url("$url/connexion").header("Accept", "text/html").build()) { response ->
                if (response.isSuccessful) PasskeyJson.findProviderElements(response.body!!.string()) else emptyList()
            }
        }.getOrDefault(emptyList())

    /** Connexion par clé d'accès : options du serveur, réponse de [passkey], puis vérification. */
    suspend fun signIn(url: String, etape: String?, passkey: ServerConnectAction): ConnexionState =
        loginWithKey(url, PasskeyJson.parseAuthenticationResponse(passkey.authenticate(loginKeyOptions(url, etape))), etape)

    /* ——— Lecture (GET) ——— */
    private suspend inline fun <reified T> fetchGet(chemin: String): T =
        executeRequest(buildGetRequest(chemin)) { json.decodeFromString<T>(checkedBody(it)) }

    /**
     * Decoded with the shared json, which ignores unknown keys and coerces unusable values to
     * their defaults.
     */
    suspend fun loadState(): EtatComplet = fetchGet("/api/etat")

    /**
     * Same two-pass decode as the public sendRequest, applied to a GET.
     */
    suspend fun <T> fetchGet(chemin: String, serializer: KSerializer<T>): T =
        json.decodeFromJsonElement(serializer, fetchGet<JsonElement>(chemin))

    /**
     * Only the personnes list of the vocabulary reply is kept.
     */
    suspend fun loadSpaces(): List<PersonneSecurite> = fetchGet<Vocabulaire>("/api/vocabulaire").personnes

    /**
     * tacheId is encoded, and the journal is capped at 30 entries per request.
     */
    suspend fun getJournal(tacheId: String): Journal =
        fetchGet("/api/journal?tache=${tacheId.encodePathSegment()}&limite=30")

    /* ——— Captures ——— */

    suspend fun createContact(body: JsonObject): Contact =
        sendRequest("POST", "/api/contacts", body, addClient = true)

    /**
     * couleur is left out of the body when it is null rather than being sent as null.
     */
    suspend fun createProject(nom: String, couleur: String?): Projet =
        sendRequest(
            "POST",
            "/api/projets",
            buildJsonObject {
                put("nom", nom)
                if (couleur != null) put("couleur", couleur)
            },
            addClient = true
        )

    /** Crée un espace des champs de [corps] ({nom, couleur, taille, type, parentId, strict}). */
    suspend fun createProject(corps: JsonObject): Projet =
        sendRequest("POST", "/api/projets", corps, addClient = true)

    /**
     * Empty strings are dropped from the body. canal is always partage, so a capture with all
     * three fields empty still sends canal and client.
     */
    suspend fun createCapture(titre: String, texte: String, lien: String): JsonObject =
        sendRequest(
            "POST",
            "/api/capture",
            buildJsonObject {
                if (titre.isNotEmpty()) put("titre", titre)
                if (texte.isNotEmpty()) put("texte", texte)
                if (lien.isNotEmpty()) put("lien", lien)
                put("canal", "partage")
            },
            addClient = true
        )

    /* ——— Mutations ——— */

    suspend fun updateContact(id: String, body: JsonObject): Contact =
        sendRequest("PATCH", "/api/contacts/${id.encodePathSegment()}", body, addClient = true)

    /** Supprime le contact [id] ; avec [confirmer], le détache d'abord des espaces dont il est client. */
    suspend fun deleteContact(id: String, confirmer: Boolean): SuppressionContact =
        sendRequest("DELETE", "/api/contacts/${id.encodePathSegment()}", buildJsonObject { if (confirmer) put("confirmer", true) }, addClient = true)

    /**
     * body is sent as given, with client added; only the fields it contains are sent.
     */
    suspend fun updateProject(id: String, body: JsonObject): Projet =
        sendRequest("PATCH", "/api/projets/${id.encodePathSegment()}", body, addClient = true)

    /**
     * The reply is decoded and then discarded; only an error status has an effect.
     */
    suspend fun deleteProject(id: String) {
        sendAndParseMessage("DELETE", "/api/projets/${id.encodePathSegment()}", buildJsonObject { })
    }

    /** Crée une page ({projetId, genre, titre, contenu}). */
    suspend fun createPage(body: JsonObject): app.model.Page =
        sendRequest("POST", "/api/pages", body, addClient = true)

    /** Change une page (titre, ou contenu avec siMaj : 409 « conflit » si elle a changé entre-temps). */
    suspend fun savePage(id: String, body: JsonObject): app.model.Page =
        sendRequest("PATCH", "/api/pages/${id.encodePathSegment()}", body, addClient = true)

    /** An element of a page: `/api/pages/{id}/elements[/{element}]`. */
    suspend fun pageElement(method: String, pageId: String, id: String?, body: JsonObject): JsonObject =
        sendRequest(method, "/api/pages/${pageId.encodePathSegment()}/elements" + (id?.let { "/${it.encodePathSegment()}" } ?: ""), body, addClient = true)

    /**
     * The reply is discarded; an error status still throws.
     */
    suspend fun deletePage(id: String) {
        sendAndParseMessage("DELETE", "/api/pages/${id.encodePathSegment()}", buildJsonObject { })
    }

    /** Les dernières vérifications des sites des espaces, par id d'espace. */
    suspend fun loadProbes(): Sondes = fetchGet("/api/sondes")

    /**
     * body is sent as given, with client added; only the fields it contains are sent.
     */
    suspend fun updateTask(id: String, body: JsonObject): Tache =
        sendRequest("PATCH", "/api/taches/${id.encodePathSegment()}", body, addClient = true)

    /**
     * The reply is discarded; an error status still throws.
     */
    suspend fun deleteTask(id: String) {
        sendAndParseMessage("DELETE", "/api/taches/${id.encodePathSegment()}", buildJsonObject { })
    }

    /**
     * completeTask and reopenTask post an empty body, which gains only client, to the terminer and
     * rouvrir sub-paths, and both decode a Bascule.
     */
    suspend fun completeTask(id: String): Bascule =
        sendRequest("POST", "/api/taches/${id.encodePathSegment()}/terminer", buildJsonObject { }, addClient = true)

    /**
     * Restores by id through a POST; the reply is discarded.
     */
    suspend fun restoreFromTrash(id: String) {
        sendAndParseMessage("POST", "/api/corbeille/${id.encodePathSegment()}/restaurer", buildJsonObject { })
    }

    /** Dépose un fichier (ses octets, tels quels, avec leur type) ; le serveur rend sa fiche. */
    suspend fun uploadFile(contenu: ByteArray, type: String): FichierDepose {
        // Starts from buildAuthRequest to get the URL and session cookie, then replaces the empty
        // JSON body with the raw bytes under type. type must be a valid media type, or toMediaType
        // throws.
        val requete = buildAuthRequest("${getServerUrl()}/api/fichiers", "POST", buildJsonObject { })
            .newBuilder().method("POST", contenu.toRequestBody(type.toMediaType())).build()
        // No client field is added, because the body is not JSON.
        return executeRequest(requete) { json.decodeFromString<FichierDepose>(checkedBody(it)) }
    }

    /**
     * Same shape as completeTask, but on the rouvrir sub-path.
     */
    suspend fun reopenTask(id: String): Bascule =
        sendRequest("POST", "/api/taches/${id.encodePathSegment()}/rouvrir", buildJsonObject { }, addClient = true)

    /** Crée (ou refait) l'adresse de capture : POST /api/capture/adresse. */
    suspend fun fetchCapture(): InfosCapture =
        sendRequest("POST", "/api/capture/adresse", buildJsonObject { }, addClient = true)

    /* ——— Réglages et compte ——— */

    /** GET [chemin], décodé par [serializer]. */
    suspend fun <T> get(chemin: String, serializer: KSerializer<T>): T =
        json.decodeFromJsonElement(serializer, fetchGet<JsonElement>(chemin))

    /* ——— Assistant (AssistantApiKt.kt) ——— */

    /** Une requête authentifiée vers [url]. */
    internal fun buildRequest(url: String, method: String, corps: JsonObject): Request = buildAuthRequest(url, method, corps)

    /** Exécute [request] sans lire la réponse ; un statut d'erreur devient une ApiException. */
    internal fun execute(request: Request) {
        // use closes the response. A successful body is never read, and an error body goes through
        // checkedBody only so that it throws.
        httpClient.newCall(request).execute().use { if (!it.isSuccessful) checkedBody(it) }
    }

    /** Exécute [request] ; un corps vide donne un objet vide. */
    internal fun executeJson(request: Request): JsonElement =
        httpClient.newCall(request).execute().use { response ->
            val body = checkedBody(response)
            // A blank success reply, for example an empty 200, becomes {} instead of a parse
            // error.
            if (body.isBlank()) JsonObject(emptyMap()) else json.parseToJsonElement(body)
        }

    /**
     * Like execute and executeJson, this does not switch to Dispatchers.IO; it blocks the calling
     * thread until the reply is read.
     */
    internal fun executeUpload(request: Request): FichierDepose =
        httpClient.newCall(request).execute().use { json.decodeFromString(FichierDepose.serializer(), checkedBody(it)) }

    /** Les informations de l'assistant (compte, limites, conversations). */
    suspend fun info(): EtatAssistant = get("/api/assistant", EtatAssistant.serializer())

    /**
     * The conversation id is encoded as a single path segment.
     */
    suspend fun conversation(id: String): Conversation = get("/api/assistant/conversations/${id.encodePathSegment()}", Conversation.serializer())

    suspend fun sendChoices(choices: Map<String, String>) {
        // Each choice becomes a string field of the body, and client is added as well.
        sendAndParseMessage("POST", "/api/assistant/choix", buildJsonObject { choices.forEach { (k, v) -> put(k, v) } })
    }

    suspend fun setLanguage(langue: String) {
        updateSettings(buildJsonObject { put("langue", langue) })
    }

    companion object {
        /** L'erreur d'une réponse {code, message|erreur, details, cible}. */
        fun errorFromResponse(body: String, status: Int): ApiException {
            // A body that is not JSON, or not an object, gives null, so the exception keeps only
            // the status. For example, {"erreur":"x"} with status 403 gives message x and a null
            // code.
            val obj = runCatching { json.parseToJsonElement(body).jsonObject }.getOrNull()
            // Non-primitive values and JSON null both read as null.
            fun text(key: String) = (obj?.get(key) as? JsonPrimitive)?.contentOrNull
            return ApiException(status, text("code"), text("message") ?: text("erreur"), obj?.get("details") as? JsonObject, text("cible"))
        }

        private val JSON_MEDIA_TYPE = "application/json; charset=utf-8".toMediaType()
        val passwordErrorCodes = setOf("mot_de_passe_requis", "mot_de_passe_refuse")
        /**
         * Shared by all decoding here: unknown keys are ignored, unusable values fall back to
         * defaults, null fields are omitted when encoding, and defaults are written.
         */
        val json = Json {
            encodeDefaults = true
            explicitNulls = false
            ignoreUnknownKeys = true
            coerceInputValues = true
        }
    }
}

// Valeur du cookie [name] parmi les en-têtes Set-Cookie, ou null.
private fun cookieValue(name: String, setCookies: List<String>): String? =
    setCookies.firstNotNullOfOrNull { header ->
        header.substringBefore(';').trim().takeIf { it.startsWith("$name=") }?.substringAfter('=')
    }

// Encode un segment de chemin : « a b/c » donne « a%20b%2Fc ».
internal fun String.encodePathSegment(): String = java.net.URLEncoder.encode(this, "UTF-8").replace("+", "%20")
