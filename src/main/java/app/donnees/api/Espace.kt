package app.donnees.api

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/** Un espace connu : son adresse et son nom. */
data class Espace(val adresse: String, val nom: String) {
    /** Le domaine de l'adresse, ou l'adresse sans son schéma si elle ne se lit pas comme une URL. */
    val host: String
        get() = adresse.toHttpUrlOrNull()?.host ?: adresse.substringAfter("://")
}
