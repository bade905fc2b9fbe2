/*
 * Holds one moodboard element as a serializable record, with optional file, url, text and colour
 * fields.
 */
package si.velmelio.app.donnees

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding accepts input that omits any field, and a missing type
 * becomes "texte".
 */
@Serializable
data class ElementMoodboard(
    val id: String = "",
    val type: String = "texte",
    val fichier: String? = null,
    val url: String? = null,
    val texte: String? = null,
    val couleur: String? = null,
    val large: Boolean = false,
)
