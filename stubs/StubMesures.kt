// Stand-in for the server's measure values (not the real server): `POST /api/mesures {projet, cle,
// valeur, jour, ajouter}` sets (or, with `ajouter`, adds to) the day's value of the series `cle` of
// an indicators page of the space `projet` ("flotte": a page of no space), in the stored pages.
package stubs

import app.model.Page
import java.time.Instant
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

object StubMesures {
    /** The page changed and the series as stored; null when no indicators page of the space has that series. */
    fun enregistrer(corps: JsonObject): Pair<Page, JsonObject>? {
        fun texte(o: JsonObject, k: String) = (o[k] as? JsonPrimitive)?.takeIf { it.isString }?.content
        val projet = texte(corps, "projet")?.takeIf { it != "flotte" }
        val cle = texte(corps, "cle") ?: return null
        val jour = texte(corps, "jour")?.take(10) ?: return null
        val valeur = (corps["valeur"] as? JsonPrimitive)?.doubleOrNull ?: return null
        val ajouter = (corps["ajouter"] as? JsonPrimitive)?.booleanOrNull == true
        val i = StubData.pages.indexOfFirst { p -> p.genre == "indicateurs" && p.projetId == projet && p.series.any { it.key == cle } }
        if (i < 0) return null
        val avant = StubData.pages[i]
        val series = (avant.contenu["series"] as JsonArray).map { it.jsonObject }
        val ancienne = series.first { texte(it, "cle") == cle }
        val points = (ancienne["points"] as? JsonArray)?.map { it.jsonObject }.orEmpty()
        val deja = points.firstOrNull { texte(it, "jour") == jour }?.get("valeur")?.jsonPrimitive?.doubleOrNull
        val point = buildJsonObject { put("jour", jour); put("valeur", if (ajouter && deja != null) deja + valeur else valeur) }
        val serie = JsonObject(ancienne + ("points" to JsonArray((points.filter { texte(it, "jour") != jour } + point).sortedBy { texte(it, "jour") })))
        val page = avant.copy(contenu = JsonObject(avant.contenu + ("series" to JsonArray(series.map { if (it === ancienne) serie else it }))),
            maj = Instant.now().toString())
        StubData.pages[i] = page
        return page to serie
    }
}
