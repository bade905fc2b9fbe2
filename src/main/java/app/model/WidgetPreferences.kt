package app.model

import app.donnees.api.ApiClient
import i18n.LocalizedText
import java.net.URLEncoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** Composition des tableaux de bord et gestion des widgets. */
object WidgetPreferences {
    /** Identifiants de widget de chaque variante de tableau. */
    val availableWidgets: Map<String, List<String>> = mapOf(
        "aujourdhui" to listOf("meteo", "taches", "prochain", "journee", "assistant", "chiffres", "media", "note"),
        "flotte" to listOf("chiffres", "espaces", "meteo", "media", "note"),
    )

    /**
     * Both ids also appear in the available lists of both variants, but neither is in any default
     * composition.
     */
    val restrictedWidgets: Set<String> = setOf("media", "note")

    /** Composition de départ de chaque variante, utilisée aussi comme
     *  secours si le serveur n'a rien renvoyé pour la variante demandée. */
    val defaultWidgets: Map<String, List<Widget>> = mapOf(
        "aujourdhui" to listOf("meteo", "taches", "assistant", "prochain", "journee").map { Widget(it, it) },
        "flotte" to listOf("chiffres", "espaces").map { Widget(it, it) },
    )

    /** Libellé localisé de chaque widget, par identifiant. */
    fun widgetTitles(): Map<String, String> = mapOf(
        "meteo" to LocalizedText.pick("La météo", "Weather"),
        "taches" to LocalizedText.pick("La liste du jour", "Today's list"),
        "prochain" to LocalizedText.pick("Le prochain rendez-vous", "Next appointment"),
        "journee" to LocalizedText.pick("La journée", "The day"),
        "assistant" to LocalizedText.pick("L'assistant", "Assistant"),
        "chiffres" to LocalizedText.pick("Les chiffres de la flotte", "Fleet figures"),
        "espaces" to LocalizedText.pick("Les espaces", "Spaces"),
        "media" to LocalizedText.pick("Un visuel", "An image"),
        "note" to LocalizedText.pick("Une note", "A note"),
    )

    /** Charge du serveur la disposition de la variante demandée ; repli sur
     *  les défauts si le serveur ne renvoie pas de liste de widgets. */
    suspend fun loadTableau(api: ApiClient, tableau: String): Disposition {
        // The variant name is URL-encoded so that spaces or '&' in it cannot break the query
        // string.
        val response = api.get("/api/preferences?tableau=${URLEncoder.encode(tableau, "UTF-8")}", JsonObject.serializer())
        val tableauNode = response["tableau"] as? JsonObject
        val widgetsArray = tableauNode?.get("widgets") as? JsonArray
        // Entries that fail to decode are dropped one by one. An empty array gives an empty list,
        // not the defaults. Defaults apply only when the array is missing, and an unknown variant
        // falls back to an empty list.
        val widgets = widgetsArray?.mapNotNull { runCatching { ApiClient.json.decodeFromJsonElement(Widget.serializer(), it) }.getOrNull() }
            ?: (defaultWidgets[tableau].orEmpty())
        val meteoApi = (response["moi"] as? JsonObject)?.get("meteo") as? JsonObject
        // Null when "moi.meteo" is absent or does not decode, so a malformed weather entry never
        // fails the whole load.
        val preset = meteoApi?.let { runCatching { ApiClient.json.decodeFromJsonElement(VilleMeteo.serializer(), it) }.getOrNull() }
        val tableauxNode = (response["equipe"] as? JsonObject)?.get("tableaux") as? JsonObject
        // The team flag is true only when the primitive's content is exactly "true". The last flag
        // is true only when the team has a non-null entry for this variant.
        return Disposition(
            widgets,
            (tableauNode?.get("source") as? JsonPrimitive)?.content,
            preset,
            (response["peutReglerEquipe"] as? JsonPrimitive)?.content == "true",
            tableauxNode?.get(tableau) != null && tableauxNode[tableau] !is JsonNull,
        )
    }

    /** Ajoute un widget au tableau « aujourdhui », côté serveur. */
    suspend fun addWidget(api: ApiClient, widget: JsonObject): JsonObject {
        // The target is always "aujourdhui", whatever variant was loaded, and the single widget is
        // sent wrapped in a one-element "ajouter" array.
        return api.sendRequest("POST", "/api/preferences/widgets", JsonObject(mapOf(
            "tableau" to JsonPrimitive("aujourdhui"),
            "ajouter" to JsonArray(listOf(widget)),
        )), JsonObject.serializer(), true)
    }

    /** Persiste le nouvel ordre des widgets (identifiants), côté serveur. */
    suspend fun reorderWidgets(api: ApiClient, order: ArrayList<String>): JsonObject {
        // Same endpoint as adding. The "ordre" key carries the full id sequence in place of
        // "ajouter".
        return api.sendRequest("POST", "/api/preferences/widgets", JsonObject(mapOf(
            "tableau" to JsonPrimitive("aujourdhui"),
            "ordre" to JsonArray(order.map { JsonPrimitive(it) }),
        )), JsonObject.serializer(), true)
    }
}
