package app.donnees.api

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Une ligne du journal : date, auteur, moyen, action, responsable et champs,
 * tous facultatifs.
 */
@Serializable
data class LigneJournal(
    val le: String? = null,
    val par: String? = null,
    val via: String? = null,
    val action: String? = null,
    val responsable: String? = null,
    val champs: JsonObject? = null,
) {
    /** Constructeur de désérialisation : un champ absent du masque [seen] reste null. */
    constructor(
        seen: Int,
        le: String?,
        par: String?,
        via: String?,
        action: String?,
        responsable: String?,
        champs: JsonObject?,
    ) : this(
        if ((seen and 1) == 0) null else le,
        if ((seen and 2) == 0) null else par,
        if ((seen and 4) == 0) null else via,
        if ((seen and 8) == 0) null else action,
        if ((seen and 16) == 0) null else responsable,
        if ((seen and 32) == 0) null else champs,
    )
}
