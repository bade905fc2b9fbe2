/*
 * Runs one HTTP request on the IO dispatcher and turns the response into a result chosen by index.
 * Each branch closes the response, through use or close. Failures from the call itself propagate
 * to the caller, as do errors built from non-success replies.
 */
package app.donnees.api

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import okhttp3.Request
import okhttp3.Response

/**
 * Exécute [request] avec le client HTTP de [service] et traite la réponse selon [index].
 */
class Plugin(private val service: ApiClient, private val request: Request, private val index: Int) : suspend (CoroutineScope) -> Any? {

    /**
     * execute() blocks the thread, so the call is moved to Dispatchers.IO.
     */
    private suspend fun fetch(): Response = withContext(Dispatchers.IO) { service.httpClient.newCall(request).execute() }

    override suspend fun invoke(scope: CoroutineScope): Any? = when (index) {
        // The status code is passed along with the body, so the parser handles non-success replies
        // too.
        0 -> fetch().use { response ->
            val body = response.body?.string() ?: ""

            ApiResponseParser.parseResponse(body, response.code)
        }
        // A failed reply yields an empty list instead of an error.
        1 -> fetch().use { response ->
            if (response.isSuccessful) {
                val body = response.body?.string() ?: ""

                PasskeyJson.findProviderElements(body)
            } else {
                emptyList<Provider>()
            }
        }
        // A non-success reply throws an error built from its body and status code.
        2 -> fetch().use { response ->
            val body = response.body?.string() ?: ""

            if (response.isSuccessful) {
                ApiClient.json.decodeFromString(UserProfile.serializer(), body)
            } else {
                throw ApiClient.errorFromResponse(body, response.code)
            }
        }

        3 -> {
            // The body is not read; closing the response releases the connection.
            fetch().close()
            Unit
        }
        4 -> fetch().use { response ->
            val body = response.body?.string() ?: ""

            if (response.isSuccessful) {
                ApiClient.json.decodeFromString(FichierDepose.serializer(), body)
            } else {
                throw ApiClient.errorFromResponse(body, response.code)
            }
        }

        5 -> fetch().use { response ->
            val body = response.body?.string() ?: ""

            // On a 401, the session hook runs before the error is thrown.
            if (response.code == 401) service.notifySession()
            if (response.isSuccessful) {
                // A blank success body becomes an empty JSON object, so parsing it does not fail.
                if (body.isBlank()) JsonObject(emptyMap()) else ApiClient.json.parseToJsonElement(body)
            } else {
                throw ApiClient.errorFromResponse(body, response.code)
            }
        }

        else -> fetch().use { response ->
            val bytes = if (response.isSuccessful) response.body?.bytes() else null

            // The result is null when the reply failed or had no body.
            bytes
        }
    }
}
