// Stand-in for the app's server and for the outside weather and place service (neither is the real
// one): the Jour tab's state of the stand-in server (board layouts, chosen city, busy slots) and a
// weather and place service in Open-Meteo's format, served by StubServer under /meteo (the app's
// settings velmelio.meteo.lieux and velmelio.meteo.previsions point there). The places come from a
// small fixed table of cities; a forecast is computed from the city's latitude and the date, it is
// no real weather.
package stubs

import app.model.WidgetPreferences
import java.text.Normalizer
import java.time.LocalDate
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.add
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

object StubJour {
    /** Each person's "aujourdhui" layout; none stored means the default one. */
    val dispositions = mutableMapOf<String, MutableList<JsonObject>>()
    /** Each person's chosen city {nom, lat, lon}. */
    val meteo = mutableMapOf<String, JsonElement>()

    /** name, region, country, latitude, longitude. */
    private val villes = listOf(
        listOf("Paris", "Île-de-France", "France", 48.8534, 2.3488),
        listOf("Lyon", "Auvergne-Rhône-Alpes", "France", 45.7485, 4.8467),
        listOf("Marseille", "Provence-Alpes-Côte d'Azur", "France", 43.2965, 5.3698),
        listOf("Ljubljana", "Ljubljana", "Slovénie", 46.0511, 14.5051),
        listOf("Maribor", "Maribor", "Slovénie", 46.5547, 15.6467),
    )

    fun reset() {
        dispositions.clear()
        meteo.clear()
    }

    init {
        reset()
    }

    private fun layout(moi: String) = dispositions.getOrPut(moi) {
        WidgetPreferences.defaultWidgets.getValue("aujourdhui").map { buildJsonObject { put("id", it.id); put("type", it.type) } }.toMutableList()
    }

    /** The preferences answer with the asked board's layout and the chosen city. */
    fun avecTableau(preferences: JsonObject, moi: String, tableau: String?): JsonObject {
        val moiPrefs = (preferences["moi"] as? JsonObject).orEmpty() + listOfNotNull(meteo[moi]?.let { "meteo" to it })
        val ajout = if (tableau != "aujourdhui") emptyMap() else mapOf("tableau" to buildJsonObject {
            dispositions[moi]?.let { w -> put("widgets", JsonArray(w)); put("source", "moi") } ?: put("source", "defaut")
        })
        return JsonObject(preferences + ("moi" to JsonObject(moiPrefs)) + ajout)
    }

    /** POST /api/preferences/widgets: ajouter, ordre, retirer, modifier on the stored layout. */
    fun widgets(corps: JsonObject, moi: String): JsonObject {
        val w = layout(moi)
        (corps["ajouter"] as? JsonArray)?.forEach { a ->
            val type = (a as JsonObject)["type"]!!.jsonPrimitive.content
            var id = type
            var n = 2
            while (w.any { it["id"]?.jsonPrimitive?.content == id }) id = "$type-${n++}"
            w += JsonObject(a + ("id" to JsonPrimitive(id)))
        }
        (corps["ordre"] as? JsonArray)?.map { it.jsonPrimitive.content }?.let { ordre ->
            w.sortBy { o -> ordre.indexOf(o["id"]?.jsonPrimitive?.content).let { if (it < 0) Int.MAX_VALUE else it } }
        }
        (corps["retirer"] as? JsonArray)?.map { it.jsonPrimitive.content }?.let { ids -> w.removeAll { it["id"]?.jsonPrimitive?.content in ids } }
        (corps["modifier"] as? JsonArray)?.forEach { m ->
            val id = (m as JsonObject)["id"]?.jsonPrimitive?.content
            w.replaceAll { if (it["id"]?.jsonPrimitive?.content == id) JsonObject(it + m) else it }
        }
        return buildJsonObject { putJsonObject("tableau") { put("widgets", JsonArray(w)) } }
    }

    /** PATCH /api/preferences {meteo} or {tableaux: {aujourdhui: null}}. */
    fun preferences(corps: JsonObject, moi: String) {
        corps["meteo"]?.let { if (it is JsonNull) meteo.remove(moi) else meteo[moi] = it }
        if ((corps["tableaux"] as? JsonObject)?.get("aujourdhui") is JsonNull) dispositions.remove(moi)
    }

    private fun cle(s: String) = Normalizer.normalize(s, Normalizer.Form.NFD).replace(Regex("\\p{M}"), "").lowercase().trim()

    /** GET /meteo/v1/search?name=…: the cities of the table whose name starts with it. */
    fun recherche(nom: String): JsonObject = buildJsonObject {
        val trouves = villes.filter { cle(it[0] as String).startsWith(cle(nom)) && nom.isNotBlank() }
        // Each result carries only name, admin1, country, latitude and longitude, while
        // Open-Meteo's geocoding results also carry fields such as id, country_code and timezone.
        if (trouves.isNotEmpty()) putJsonArray("results") {
            trouves.forEach { v ->
                addJsonObject { put("name", v[0] as String); put("admin1", v[1] as String); put("country", v[2] as String); put("latitude", v[3] as Double); put("longitude", v[4] as Double) }
            }
        }
    }

    /** GET /meteo/v1/forecast?latitude=…: [jours] days computed from the latitude and the date. */
    fun previsions(latitude: Double, jours: Int): JsonObject = buildJsonObject {
        val dates = (0 until jours).map { LocalDate.now().plusDays(it.toLong()) }
        val codes = listOf(0, 2, 3, 61, 80, 1, 45)
        // These five daily series come back whatever the query's daily list asks for, and the
        // answer has none of the coordinates or daily_units that Open-Meteo's forecast answer
        // carries.
        putJsonObject("daily") {
            putJsonArray("time") { dates.forEach { add(it.toString()) } }
            putJsonArray("weather_code") { dates.forEach { add(codes[(it.dayOfYear + latitude.toInt()) % codes.size]) } }
            putJsonArray("temperature_2m_max") { dates.forEach { add(30 - latitude / 3 + it.dayOfYear % 5) } }
            putJsonArray("temperature_2m_min") { dates.forEach { add(20 - latitude / 3 + it.dayOfYear % 3) } }
            putJsonArray("precipitation_probability_max") { dates.forEach { add((it.dayOfYear * 17 + latitude.toInt()) % 100) } }
        }
    }
}
