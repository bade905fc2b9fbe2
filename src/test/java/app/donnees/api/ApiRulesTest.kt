/*
 * Checks API-layer rules on literal inputs. It covers how ApiResponseParser maps a
 * workspace-lookup body and HTTP status to a result, and how ApiClient.errorFromResponse reads an
 * error body. It also covers how ServerUrl.normalize cleans a typed address, and which server-sent
 * events EvenementFluxListener passes on to EventStreamClient.events.
 */
package app.donnees.api

import core.ServerUrl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.sse.EventSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ApiRulesTest {
    @Test
    fun workspaceLookupAnswersFollowTheStatus() {
        val found = ApiResponseParser.parseResponse(
            """{"espaces":[{"adresse":"app.server.example/","nom":" Atelier "},{"adresse":"https://app.server.example"},{"adresse":"http://ailleurs.example"},{"nom":"sans adresse"}]}""",
            200,
        )
        assertEquals(RechercheResultat.Trouves(listOf(Workspace("https://app.server.example", "Atelier"))), found)
        assertEquals(RechercheResultat.Indisponible(200), ApiResponseParser.parseResponse("{}", 200))
        assertEquals(RechercheResultat.Limitee(30), ApiResponseParser.parseResponse("""{"reessayerDans":30}""", 429))
        // A retry delay of 0 gives Limitee(null), while a delay of 30 is kept as it is.
        assertEquals(RechercheResultat.Limitee(null), ApiResponseParser.parseResponse("""{"reessayerDans":0}""", 429))
        assertEquals(RechercheResultat.EmailInvalide, ApiResponseParser.parseResponse("""{"code":"email_invalide"}""", 400))
        // A body that is not JSON on a 404 yields ErreurAppli naming the status, while an empty
        // body on a 503 still gives Indisponible(503).
        assertEquals(ErreurAppli("statut 404"), ApiResponseParser.parseResponse("pas du json", 404))
        assertEquals(RechercheResultat.Indisponible(503), ApiResponseParser.parseResponse("", 503))
    }

    @Test
    fun errorBodiesBecomeApiExceptions() {
        val error = ApiClient.errorFromResponse("""{"code":"acces_limite","erreur":"Accès limité","details":{"indice":"x"},"cible":"projet"}""", 403)
        assertEquals(403, error.status)
        assertEquals("acces_limite", error.code)
        assertEquals("Accès limité", error.message)
        assertEquals("projet", error.target)
        assertEquals(setOf("indice"), error.details?.keys)
        val unreadable = ApiClient.errorFromResponse("<html>", 502)
        assertNull(unreadable.code)
        assertNull(unreadable.message)
    }

    @Test
    fun serverAddressesAreNormalized() {
        assertEquals("https://app.server.example", ServerUrl.normalize("  app.server.example/ "))
        assertEquals("http://local.example:8080", ServerUrl.normalize("http://local.example:8080"))
        assertNull(ServerUrl.normalize("   "))
        assertNull(ServerUrl.normalize("pas une adresse"))
    }

    @Test
    fun theEventStreamForwardsOnlyChangesFromElsewhere() {
        // Dispatchers.Unconfined runs the launched collector at once on this thread, so each event
        // the listener emits is already in forwarded when the assertions run.
        val scope = CoroutineScope(Dispatchers.Unconfined)
        // Events whose "origine" equals the "moi" given here count as the app's own and are not
        // forwarded.
        val client = EventStreamClient(ApiClient(OkHttpClient(), { null }, { null }, "moi", {}), scope)
        val forwarded = mutableListOf<EvenementFlux>()
        scope.launch { client.events.toList(forwarded) }
        val listener = EvenementFluxListener(client)
        val source = object : EventSource {
            override fun request() = Request.Builder().url("https://app.server.example/api/flux").build()
            override fun cancel() {}
        }
        // The first revision is only recorded; a bare revision is forwarded once it changes.
        listener.onEvent(source, null, null, """{"revision":1}""")
        listener.onEvent(source, null, null, """{"revision":1}""")
        listener.onEvent(source, null, null, """{"revision":2}""")
        // The app's own change is not echoed back; another client's is; one without revision is dropped.
        listener.onEvent(source, null, null, """{"revision":3,"origine":"moi","action":"creer"}""")
        listener.onEvent(source, null, null, """{"revision":4,"origine":"autre","action":"creer","cible":{"type":"tache","id":"t-9"}}""")
        listener.onEvent(source, null, null, """{"origine":"autre","action":"creer"}""")
        // An event with a type ("ping") is ignored, even though it carries a new revision.
        listener.onEvent(source, null, "ping", """{"revision":9}""")
        assertEquals(listOf(2L, 4L), forwarded.map { it.revision })
        // delayMs ends at 4 rather than 9, so the typed event left it unchanged.
        assertEquals(4L, client.delayMs.value)
    }
}
