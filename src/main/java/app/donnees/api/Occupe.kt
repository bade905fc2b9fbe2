package app.donnees.api

import kotlinx.serialization.Serializable

/**
 * Only titre is non-null; it falls back to an empty string when absent.
 */
@Serializable
data class Occupe(
    val titre: String = "",
    val debut: String? = null,
    val fin: String? = null,
    val jourLocal: String? = null,
    val heure: String? = null,
    val heureFin: String? = null,
    val jour: String? = null,
    val finJour: String? = null,
)
