// Stand-in for the server's data sources (not the real server): the sources live in memory; a
// json source is read from its URL (a file or an address on this machine) at its "chemin"
// (dot-separated keys), which gives one measure; a stripe source needs its key, an incoming one
// ("entrant") gets a secret address, a new one when renewed; a change replaces the fields sent.
package stubs

import app.donnees.api.ApiClient
import app.donnees.api.MesureSource
import app.donnees.api.ReleveSource
import app.donnees.api.ReponseSource
import app.donnees.api.Source
import java.net.URI
import java.time.Instant
import java.time.LocalDate
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonObject

/**
 * Keeps sources in one shared list that creer appends to and that modifier and renouveler replace
 * by index, found by id. Each body goes through depuis into a Source, and relever's reading is
 * stored as its dernier; a non-json source always reads as ok with no measures. modifier encodes
 * the stored source, lays the body's keys over it and decodes again.
 */
object StubSources {
    val sources = mutableListOf<Source>()

    /** The source a body describes (its id given), without the server's own fields. */
    fun depuis(corps: JsonObject, id: String): Source =
        ApiClient.json.decodeFromJsonElement<Source>(JsonObject(corps + ("id" to JsonPrimitive(id))))

    /** Reads [source] once: its measure, or why it can't be read. */
    fun relever(source: Source): ReleveSource {
        val maintenant = Instant.now().toString()
        if (source.type != "json") return ReleveSource(maintenant, true)
        if (source.url.isNullOrBlank()) return ReleveSource(maintenant, false, erreur = "Adresse vide")
        return runCatching {
            var noeud = ApiClient.json.parseToJsonElement(URI(source.url.trim()).toURL().readText())
            source.chemin.orEmpty().split('.').filter { it.isNotBlank() }.forEach { noeud = noeud.jsonObject[it] ?: error("« $it » introuvable") }
            val valeur = (noeud as? JsonPrimitive)?.doubleOrNull ?: error("Pas un nombre")
            ReleveSource(maintenant, true, listOf(MesureSource(source.cle?.ifBlank { null } ?: source.nom, valeur, source.unite?.ifBlank { null }, LocalDate.now().toString())))
        }.getOrElse { ReleveSource(maintenant, false, erreur = it.message ?: "Lecture impossible") }
    }

    fun essayer(corps: JsonObject): ReponseSource = relever(depuis(corps, "essai")).let { ReponseSource(ok = it.ok, mesures = it.mesures, erreur = it.erreur) }

    /** An incoming source's secret address, where its values are posted. */
    fun adresseEntrante() = "https://app.server.example/api/entrant/" + StubData.jeton().take(16)

    /** Creates the source, or gives the reason it is refused. */
    fun creer(corps: JsonObject): Pair<Source?, String?> {
        val brouillon = depuis(corps, "src-" + StubData.jeton().take(8))
        if (brouillon.nom.isBlank()) return null to "Nom manquant"
        if (brouillon.type == "json" && brouillon.url.isNullOrBlank()) return null to "Adresse vide"
        if (brouillon.type == "stripe" && brouillon.cleStripe.isNullOrBlank()) return null to "Clé Stripe manquante"
        val source = brouillon.copy(dernier = relever(brouillon), adresse = if (brouillon.type == "entrant") adresseEntrante() else null)
        sources += source
        return source to null
    }

    /** Every field sent replaces the source's (the id and the last reading stay). */
    fun modifier(id: String, corps: JsonObject): Source? {
        val i = sources.indexOfFirst { it.id == id }.takeIf { it >= 0 } ?: return null
        val avant = ApiClient.json.encodeToJsonElement(Source.serializer(), sources[i]).jsonObject
        sources[i] = depuis(JsonObject(avant + corps), id).copy(dernier = sources[i].dernier, adresse = sources[i].adresse)
        return sources[i]
    }

    fun renouveler(id: String): Source? {
        val i = sources.indexOfFirst { it.id == id }.takeIf { it >= 0 } ?: return null
        // An incoming source gets a new address; the others are read again.
        sources[i] = if (sources[i].type == "entrant") sources[i].copy(adresse = adresseEntrante()) else sources[i].copy(dernier = relever(sources[i]))
        return sources[i]
    }
}
