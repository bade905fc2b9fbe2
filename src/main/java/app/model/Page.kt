/*
 * Holds one serializable page whose content is free-form JSON, and reads typed lists out of that
 * content on demand. Each list property decodes the array under its own key through
 * decodeContentList, using the shared ApiClient.json settings. SECTION_LABELS gives, for each page
 * genre, the content key its list is stored under.
 */
package app.model

import app.donnees.api.ApiClient
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import si.velmelio.app.donnees.BlocNote
import si.velmelio.app.donnees.ElementMoodboard
import si.velmelio.app.donnees.Objectif

@Serializable
data class Page(
    val id: String,
    val projetId: String? = null,
    val genre: String = "doc",
    val titre: String = "",
    val ordre: Double = 0.0,
    val maj: String? = null,
    val contenu: JsonObject = JsonObject(emptyMap()),
) {
    /** The `cible` value of the content when it is a string, else an empty string. */
    val target: String get() = (contenu["cible"] as? JsonPrimitive)?.takeIf { it.isString }?.content.orEmpty()
    /**
     * Lazy, so each list is decoded only on first read and then cached. contenu is a val, so the
     * cache cannot go stale.
     */
    val blocs: List<BlocNote> by lazy { decodeContentList(BlocNote.serializer(), "blocs") }
    val jalons: List<Milestone> by lazy { decodeContentList(Milestone.serializer(), "jalons") }
    val lignes: List<LigneBudget> by lazy { decodeContentList(LigneBudget.serializer(), "lignes") }
    val objectifs: List<Objectif> by lazy { decodeContentList(Objectif.serializer(), "objectifs") }
    val elements: List<ElementMoodboard> by lazy { decodeContentList(ElementMoodboard.serializer(), "elements") }
    val series: List<Series> by lazy { decodeContentList(Series.serializer(), "series") }

    /** Decodes the list stored under [key] in the content; empty when it is missing or unreadable. */
    fun <T> decodeContentList(serializer: KSerializer<T>, key: String): List<T> {
        // A missing key, or a value that is not an array, gives an empty list without any
        // decoding.
        val array = contenu[key] as? JsonArray ?: return emptyList()
        // Any decoding failure, such as one element with a wrong field type, empties the whole
        // list rather than keeping the readable elements.
        return runCatching { ApiClient.json.decodeFromJsonElement(ListSerializer(serializer), array) }
            .getOrDefault(emptyList())
    }

    companion object {
        /** Content key holding the list of each page genre. */
        val SECTION_LABELS: Map<String, String> = mapOf(
            "doc" to "blocs", "roadmap" to "jalons", "budget" to "lignes",
            "objectifs" to "objectifs", "moodboard" to "elements", "indicateurs" to "series",
        )
    }
}
