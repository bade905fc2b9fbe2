package app.model

import kotlinx.serialization.Serializable

/**
 * A widget of a board layout, as `/api/preferences` lists it: its [id] (the type for the first of
 * a type), its [type], a note's [texte], a media's [genre] (`lien` or `image`) and [url].
 */
@Serializable
data class Widget(
    val id: String,
    val type: String,
    val texte: String? = null,
    val genre: String? = null,
    val url: String? = null,
) {
    /** The id, under the name some callers use. */
    val identifiant: String get() = id
}
